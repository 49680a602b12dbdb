/*
 * Mutable holder of seven string fields about the offered app. Setters keep values as given and
 * getters return null for anything unset, so a caller building the dialog must handle the gaps
 * itself.
 */
package com.ralbetec.jalnoren.ad.core.bean;

/** The app a download ad offers, for the download compliance dialog. */
public class AdNativeAppInfo {
    private String appName;
    private String developer;
    private String version;
    private String privacyUrl;
    private String permissionUrl;
    /**
     * Nothing here links permissionData to permissionUrl; either may be set or null on its own.
     */
    private String permissionData;
    private String functionDescUrl;

    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getDeveloper() { return developer; }
    public void setDeveloper(String developer) { this.developer = developer; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getPrivacyUrl() { return privacyUrl; }
    public void setPrivacyUrl(String privacyUrl) { this.privacyUrl = privacyUrl; }
    public String getPermissionUrl() { return permissionUrl; }
    public void setPermissionUrl(String permissionUrl) { this.permissionUrl = permissionUrl; }
    public String getPermissionData() { return permissionData; }
    public void setPermissionData(String permissionData) { this.permissionData = permissionData; }
    public String getFunctionDescUrl() { return functionDescUrl; }
    public void setFunctionDescUrl(String functionDescUrl) { this.functionDescUrl = functionDescUrl; }
}

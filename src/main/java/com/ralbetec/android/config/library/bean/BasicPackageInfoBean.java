/*
 * Holds the basic settings of one app package: a base URL, debug and pad flags, a switch for
 * config data processing, and a package type limited by the PackageType annotation. It is a plain
 * mutable holder with no checks, so each value keeps its Java default (null, false or 0) until its
 * setter is called.
 */
package com.ralbetec.android.config.library.bean;

import com.ralbetec.android.config.library.mode.AppPackageTypeMode;

public class BasicPackageInfoBean {

    private boolean isPad;

    private String baseUrl;

    private boolean isDebug;

    private boolean configDataProcessSwitch;

    @AppPackageTypeMode.PackageType
    private int packageType;

    public String getBaseUrl() {
        return baseUrl;
    }

    public int getPackageType() {
        return packageType;
    }

    public boolean isConfigDataProcessSwitch() {
        return configDataProcessSwitch;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public boolean isPad() {
        return isPad;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setConfigDataProcessSwitch(boolean configDataProcessSwitch) {
        this.configDataProcessSwitch = configDataProcessSwitch;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public void setPackageType(@AppPackageTypeMode.PackageType int packageType) {
        this.packageType = packageType;
    }

    public void setPad(boolean pad) {
        isPad = pad;
    }
}

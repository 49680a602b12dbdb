/*
 * Immutable snapshot of the privacy-flow settings, built in two steps. Callers chain setters on
 * the nested Builder and then call build(), which copies every builder field into a new
 * PrivacyConfig through the private constructor. Because that constructor is private, build() is
 * the only way to get an instance. The outer class exposes only getters, so a built config cannot
 * be changed afterwards except through the permission list it shares with the builder.
 */
package com.ralbetec.android.privacy.library.bean;

import java.util.List;

public class PrivacyConfig {
  /**
   * 隐私保护协议版本号
   */
  private String protocolVersion;
  /**
   * 环境类型
   */
  private int environment;
  /**
   * 隐私协议和权限申请是否放在一起展现
   */
  private boolean showPrivacyAndPermissionTogether;
  /**
   * 是否需要弹出隐私申请
   */
  private boolean needShowPrivacyPermission;
  /**
   * 是否需要展示用户协议
   */
  private boolean needShowUserProtocol;
  /**
   * 配置在List中的权限需要放到所有进程最前面申请
   */
  private List<String> superProcessPermission;
  /**
   * 隐私协议地址
   */
  private String privacyProtocolUrl;
  /**
   * 用户协议地址
   */
  private String userProtocolUrl;

  public int getEnvironment() {
    return environment;
  }

  public String getPrivacyProtocolUrl() {
    return privacyProtocolUrl;
  }

  public String getProtocolVersion() {
    return protocolVersion;
  }

  public List<String> getSuperProcessPermission() {
    return superProcessPermission;
  }

  public String getUserProtocolUrl() {
    return userProtocolUrl;
  }

  public boolean isNeedShowPrivacyPermission() {
    return needShowPrivacyPermission;
  }

  public boolean isNeedShowUserProtocol() {
    return needShowUserProtocol;
  }

  public boolean isShowPrivacyAndPermissionTogether() {
    return showPrivacyAndPermissionTogether;
  }

  /**
   * Private, so build() is the only way to get an instance. It copies each field one for one, so
   * later builder changes do not reach a config that was already built.
   */
  private PrivacyConfig(Builder builder) {
    protocolVersion = builder.protocolVersion;
    environment = builder.environment;
    showPrivacyAndPermissionTogether = builder.showPrivacyAndPermissionTogether;
    needShowPrivacyPermission = builder.needShowPrivacyPermission;
    needShowUserProtocol = builder.needShowUserProtocol;
    // The list reference is assigned directly, so the config, the builder and the caller who
    // passed it all point to the same list object.
    superProcessPermission = builder.superProcessPermission;
    privacyProtocolUrl = builder.privacyProtocolUrl;
    userProtocolUrl = builder.userProtocolUrl;
  }

  /**
   * 通过Builder设计模式来初始化
   */
  public static class Builder {

    /**
     * Unset fields keep Java defaults: null strings and list, 0 for environment, and false for
     * every flag.
     */
    private String protocolVersion;
    private int environment;
    private boolean showPrivacyAndPermissionTogether;
    private boolean needShowPrivacyPermission;
    private boolean needShowUserProtocol;
    private List<String> superProcessPermission;
    private String privacyProtocolUrl;
    private String userProtocolUrl;

    /**
     * Each call returns a fresh config holding the builder's current values, so one builder can
     * produce several configs, for example before and after changing the version.
     */
    public PrivacyConfig build() {
      return new PrivacyConfig(this);
    }

    public int getEnvironment() {
      return environment;
    }

    public String getPrivacyProtocolUrl() {
      return privacyProtocolUrl;
    }

    public String getProtocolVersion() {
      return protocolVersion;
    }

    public List<String> getSuperProcessPermission() {
      return superProcessPermission;
    }

    public String getUserProtocolUrl() {
      return userProtocolUrl;
    }

    public boolean isNeedShowPrivacyPermission() {
      return needShowPrivacyPermission;
    }

    public boolean isNeedShowUserProtocol() {
      return needShowUserProtocol;
    }

    public boolean isShowPrivacyAndPermissionTogether() {
      return showPrivacyAndPermissionTogether;
    }

    /**
     * Every setter returns this, so calls can be chained, such as new
     * Builder().setEnvironment(1).setProtocolVersion(v).build().
     */
    public Builder setEnvironment(int environment) {
      this.environment = environment;
      return this;
    }

    public Builder setNeedShowPrivacyPermission(boolean showPrivacyPermission) {
      this.needShowPrivacyPermission = showPrivacyPermission;
      return this;
    }

    public Builder setNeedShowUserProtocol(boolean needShowUserProtocol) {
      this.needShowUserProtocol = needShowUserProtocol;
      return this;
    }

    public Builder setPrivacyProtocolUrl(String url) {
      privacyProtocolUrl = url;
      return this;
    }

    public Builder setProtocolVersion(String version) {
      this.protocolVersion = version;
      return this;
    }

    public Builder setShowPrivacyAndPermissionTogether(boolean showTogether) {
      this.showPrivacyAndPermissionTogether = showTogether;
      return this;
    }

    /**
     * Stores the caller's list without copying it, so changing that list later also changes what
     * built configs return.
     */
    public Builder setSuperProcessPermission(List<String> permissionList) {
      this.superProcessPermission = permissionList;
      return this;
    }

    public Builder setUserProtocolUrl(String url) {
      userProtocolUrl = url;
      return this;
    }
  }
}

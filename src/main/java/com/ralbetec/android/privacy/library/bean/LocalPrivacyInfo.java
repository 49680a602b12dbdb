/*
 * Mutable holder for two privacy-version strings, read and written only through plain getters and
 * setters; nothing validates them, so either one stays null until its setter runs.
 */
package com.ralbetec.android.privacy.library.bean;

public class LocalPrivacyInfo {
  /**
   * 用户最近一次同意的隐私协议版本号
   */
  private String displayPrivacyVer;
  /**
   * 最近一次的隐私弹窗版本号
   */
  private String latestPrivacyVer;

  public String getDisplayPrivacyVer() {
    return displayPrivacyVer;
  }

  public String getLatestPrivacyVer() {
    return latestPrivacyVer;
  }

  public void setDisplayPrivacyVer(String displayPrivacyVer) {
    this.displayPrivacyVer = displayPrivacyVer;
  }

  public void setLatestPrivacyVer(String latestPrivacyVer) {
    this.latestPrivacyVer = latestPrivacyVer;
  }
}

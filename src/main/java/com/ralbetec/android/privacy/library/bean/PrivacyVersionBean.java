/*
 * Carries a single update-version string through a plain getter and setter; it stays null until
 * set.
 */
package com.ralbetec.android.privacy.library.bean;

public class PrivacyVersionBean {

  private String updateVer;

  public String getUpdateVer() {
    return updateVer;
  }

  public void setUpdateVer(String updateVer) {
    this.updateVer = updateVer;
  }
}

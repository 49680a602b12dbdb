/*
 * Response carrying only the login signature returned by the forgotten-password flow, through one
 * getter and one setter.
 */
package com.jalnoren.plugin.account.bean.resp;

/**
 * 忘记密码
 */
public class ForgotPasswordResp {

  private String loginSignature;

  public String getLoginSignature() {
    return loginSignature;
  }

  public void setLoginSignature(String loginSignature) {
    this.loginSignature = loginSignature;
  }
}

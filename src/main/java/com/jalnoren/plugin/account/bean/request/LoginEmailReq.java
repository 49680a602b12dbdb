/*
 * Bundles email, password and captcha number for an email login request, all assigned by the
 * constructor.
 */
package com.jalnoren.plugin.account.bean.request;

/**
 * 邮箱验证登录
 */
public class LoginEmailReq {

  String email;
  String password;
  String captchaNo;

  public LoginEmailReq(String email, String password, String captchaNo) {
    this.email = email;
    this.password = password;
    this.captchaNo = captchaNo;
  }
}

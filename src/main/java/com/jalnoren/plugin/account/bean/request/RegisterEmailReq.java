/*
 * Bundles email, password and captcha number for an email registration request, all assigned by
 * the constructor.
 */
package com.jalnoren.plugin.account.bean.request;

/**
 * 邮箱注册请求参数
 */
public class RegisterEmailReq {

  String email;
  String password;
  String captchaNo;

  public RegisterEmailReq(String email, String password, String captchaNo) {
    this.email = email;
    this.password = password;
    this.captchaNo = captchaNo;
  }
}

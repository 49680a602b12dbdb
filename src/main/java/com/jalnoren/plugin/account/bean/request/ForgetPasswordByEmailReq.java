/*
 * Groups the email, password and captcha number for recovering a password by email; only the
 * constructor assigns them here.
 */
package com.jalnoren.plugin.account.bean.request;

/**
 * 通过邮箱地址找回密码
 */
public class ForgetPasswordByEmailReq {

  String email;
  String password;
  String captchaNo;

  public ForgetPasswordByEmailReq(String email, String password, String captchaNo) {
    this.email = email;
    this.password = password;
    this.captchaNo = captchaNo;
  }
}

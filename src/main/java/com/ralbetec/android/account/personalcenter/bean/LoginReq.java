/*
 * Write-only body: phone, captchaNo and password are set one by one and have no getters in this
 * class.
 */
package com.ralbetec.android.account.personalcenter.bean;

/**
 * 登录请求体。
 */
public class LoginReq {

    private String phone;
    private String captchaNo;
    private String password;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCaptchaNo(String captchaNo) {
        this.captchaNo = captchaNo;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

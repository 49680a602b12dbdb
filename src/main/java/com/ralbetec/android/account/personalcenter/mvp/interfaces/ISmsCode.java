/*
 * Captcha sending by SMS, voice or email to an explicit phone or address, account variants with no
 * target, and checking a captcha number.
 */
package com.ralbetec.android.account.personalcenter.mvp.interfaces;

import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.ISmsCodeCallBack;

public interface ISmsCode {

    void sendSmsCaptcha(String phoneNo, ISmsCodeCallBack smsCodeCallBack);

    void sendVoiceCaptcha(String phoneNo, ISmsCodeCallBack smsCodeCallBack);

    /**
     * No phone argument, unlike sendSmsCaptcha.
     */
    void sendAccountCaptcha(ISmsCodeCallBack smsCodeCallBack);

    void sendEmailCaptcha(String email, int emailSmsType, ISmsCodeCallBack smsCodeCallBack);

    void sendAccountEmailCaptcha(ISmsCodeCallBack smsCodeCallBack);

    void sendUpdatePhoneCaptcha(String phoneNo, ISmsCodeCallBack smsCodeCallBack);

    void checkCaptchaNo(String captchaNo, ISmsCodeCallBack smsCodeCallBack);
}

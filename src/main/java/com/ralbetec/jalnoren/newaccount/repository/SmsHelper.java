/*
 * Requests verification codes by SMS, voice or email and checks phone codes, implementing ISmsCode
 * by handing each call to one SmsCodePersonalCenterPresenter. No method returns a value; outcomes
 * reach the caller through the ISmsCodeCallBack passed in. Four of the seven methods log before
 * forwarding, while the two email methods and the voice method do not. get() builds the instance
 * once and reuses it.
 */
package com.ralbetec.jalnoren.newaccount.repository;

import com.ralbetec.android.account.personalcenter.mvp.interfaces.ISmsCode;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.ISmsCodeCallBack;
import com.ralbetec.android.account.personalcenter.mvp.persent.SmsCodePersonalCenterPresenter;
import com.ralbetec.android.base.log.AppLogger;

/**
 * Description： 会员中心 -短信验证码帮助类 <br/>
 */
public class SmsHelper implements ISmsCode {
    private static SmsHelper instance;

    SmsCodePersonalCenterPresenter presenter = new SmsCodePersonalCenterPresenter(null);

    public static SmsHelper get() {
        if (instance == null) {
            instance = new SmsHelper();
        }
        return instance;
    }

    private SmsHelper() {
    }

    /**
     * 检查帐号手机验证码是否正确
     */
    @Override
    public void checkCaptchaNo(String phone, ISmsCodeCallBack callBack) {
        AppLogger.log("===SmsHelper===检查帐号手机验证码是否正确");
        // Forwards only the phone number; the presenter receives nothing else from this class.
        presenter.checkCaptchaNo(phone, callBack);
    }

    /**
     * 发送当前登录用户的绑定手机短信校验码
     */
    @Override
    public void sendAccountCaptcha(ISmsCodeCallBack callBack) {
        AppLogger.log("===SmsHelper===发送帐号手机验证码");
        presenter.sendAccountCaptcha(callBack);
    }


    @Override
    public void sendAccountEmailCaptcha(ISmsCodeCallBack callBack) {
        presenter.sendAccountEmailCaptcha(callBack);
    }

    /**
     * @param email 邮箱
     * @param type  操作码
     */
    @Override
    public void sendEmailCaptcha(String email, int type, ISmsCodeCallBack callBack) {
        // type is forwarded untouched; this class gives its values no meaning.
        presenter.sendEmailCaptcha(email, type, callBack);
    }

    /**
     * 发送短信验证码
     */
    @Override
    public void sendSmsCaptcha(String phone, ISmsCodeCallBack callBack) {
        AppLogger.log("===SmsHelper===发送短信验证码");
        presenter.sendSmsCaptcha(phone, callBack);
    }

    /**
     * 发送修改手机的验证码
     */
    @Override
    public void sendUpdatePhoneCaptcha(String phone, ISmsCodeCallBack callBack) {
        AppLogger.log("===SmsHelper===发送新手机号码验证码");
        // The log text marks the target as the new phone number, unlike sendSmsCaptcha, which
        // takes a phone for a general code.
        presenter.sendUpdatePhoneCaptcha(phone, callBack);
    }

    /**
     * 发送voice短信验证码
     */
    @Override
    public void sendVoiceCaptcha(String phone, ISmsCodeCallBack callBack) {
        // Same argument shape as sendSmsCaptcha, but it writes no log line.
        presenter.sendVoiceCaptcha(phone, callBack);
    }

}

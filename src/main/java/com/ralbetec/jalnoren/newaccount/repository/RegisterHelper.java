/*
 * Exposes the three registration paths of IRegister (activation code, email and phone) and
 * forwards each call unchanged to one RegisterPersonalCenterPresenter. Results come back only
 * through IRegisterCallBack. get() creates the instance on first use and keeps it, so the
 * presenter is shared, and no logging is done here.
 */
package com.ralbetec.jalnoren.newaccount.repository;

import com.ralbetec.android.account.personalcenter.mvp.interfaces.IRegister;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IRegisterCallBack;
import com.ralbetec.android.account.personalcenter.mvp.persent.RegisterPersonalCenterPresenter;

/**
 * Description： 会员中心 - 注册帮助类 <br/>
 */
public class RegisterHelper implements IRegister {
    /**
     * Stays null until the first get() call; later calls reuse it.
     */
    private static RegisterHelper instance;

    RegisterPersonalCenterPresenter presenter = new RegisterPersonalCenterPresenter(null);


    public static RegisterHelper get() {
        if (instance == null) {
            instance = new RegisterHelper();
        }
        return instance;
    }

    private RegisterHelper() {
    }

    /**
     * 注册激活码
     * @param activationCode 激活码
     */
    @Override
    public void registerActivity(String activationCode, IRegisterCallBack callBack) {
        presenter.registerActivity(activationCode, callBack);
    }

    /**
     * 邮箱注册
     *
     * @param email    邮箱
     * @param password 密码
     */
    @Override
    public void registerEmail(String email, String password, IRegisterCallBack callBack) {
        presenter.registerEmail(email, password, callBack);
    }

    /**
     * 手机注册
     *
     * @param phone       手机号
     * @param smsCode     验证码
     * @param credentialSign 密码加密串
     */
    @Override
    public void registerPhone(String phone, String smsCode, String credentialSign, IRegisterCallBack callBack) {
        // The SMS code and the encrypted password string must be supplied together in this one
        // call.
        presenter.registerPhone(phone, smsCode, credentialSign, callBack);
    }
}

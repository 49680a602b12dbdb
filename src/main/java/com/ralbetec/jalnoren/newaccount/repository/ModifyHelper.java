/*
 * Exposes account-changing operations through IModify: phone binding, nickname, and setting,
 * changing or resetting the password. Each call is passed straight to one
 * ModifyPersonalCenterPresenter. Unlike the sign-in helper, nothing is logged here, and the result
 * comes back only through the IModifyCallBack that is given. get() builds the instance once and
 * reuses it, so the presenter is shared by all callers.
 */
package com.ralbetec.jalnoren.newaccount.repository;

import com.ralbetec.android.account.personalcenter.mvp.interfaces.IModify;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IModifyCallBack;
import com.ralbetec.android.account.personalcenter.mvp.persent.ModifyPersonalCenterPresenter;

/**
 * Description： 会员中心 - 更新帮助类 <br/>
 */
public class ModifyHelper implements IModify {

    /**
     * One presenter serves every method; it is created together with the instance and lives as
     * long as it does.
     */
    ModifyPersonalCenterPresenter presenter = new ModifyPersonalCenterPresenter(null);


    private ModifyHelper() {
    }

    private static ModifyHelper instance;

    public static ModifyHelper get() {
        if (instance == null) {
            instance = new ModifyHelper();
        }
        return instance;
    }

    /**
     * 修改绑定的手机号
     */
    @Override
    public void changeAccountPhone(String phone, String smsCodeNew, String smsCodeOld, IModifyCallBack callBack) {
        // Takes codes for both the new and the old number, so the caller has to collect both
        // before calling.
        presenter.changeAccountPhone(phone, smsCodeNew, smsCodeOld, callBack);
    }

    /**
     * 修改昵称
     */
    @Override
    public void changeNickName(String name, IModifyCallBack callBack) {
        presenter.changeNickName(name, callBack);
    }

    /**
     * 手机号重置\修改
     */
    @Override
    public void changePhone(String phone, String credentialSign, IModifyCallBack callBack) {
        presenter.changePhone(phone, credentialSign, callBack);
    }

    /**
     * 修改密码
     */
    @Override
    public void changePwd(String oldPassword, String newPassword, IModifyCallBack callBack) {
        presenter.changePwd(oldPassword, newPassword, callBack);
    }

    /**
     * 重置密码或设置密码
     *
     * @param credential 验证码或密码加密串
     * @param newPwd     新密码
     */
    @Override
    public void forgetPassword(String phone, String credential, String newPwd, IModifyCallBack callBack) {
        // credential may be either a code or an encrypted password string; this method forwards it
        // without telling which.
        presenter.forgetPassword(phone,credential, newPwd, callBack);
    }

    /**
     * 重置密码
     */
    @Override
    public void forgetPasswordByEmail(String email, String credentialSign, String newPassword, IModifyCallBack callBack) {
        presenter.forgetPasswordByEmail(email, credentialSign, newPassword, callBack);
    }


    /**
     * 设置密码
     */
    @Override
    public void setPassword(String password, IModifyCallBack callBack) {
        presenter.setPassword(password, callBack);
    }


}

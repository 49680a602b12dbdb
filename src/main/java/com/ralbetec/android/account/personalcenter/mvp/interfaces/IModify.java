/*
 * Account changes in callback style: phone, nickname, password set or changed, and password reset
 * by phone or email, all through IModifyCallBack.
 */
package com.ralbetec.android.account.personalcenter.mvp.interfaces;

import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IModifyCallBack;

public interface IModify {

    /**
     * Takes both code and phonecode, unlike changePhone's single msgcode.
     */
    void changeAccountPhone(String phone, String code, String phonecode, IModifyCallBack callBack);

    void changeNickName(String nickName, IModifyCallBack callBack);

    void changePhone(String phone, String msgcode, IModifyCallBack callBack);

    void changePwd(String oldpv, String newpv, IModifyCallBack callBack);

    void forgetPassword(String phone, String pwd, String msgcode, IModifyCallBack callBack);

    void forgetPasswordByEmail(String email, String pwd, String msgcode, IModifyCallBack callBack);

    void setPassword(String pwd, IModifyCallBack callBack);
}

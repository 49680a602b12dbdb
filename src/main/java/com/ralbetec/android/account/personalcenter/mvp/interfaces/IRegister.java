/*
 * Three registration routes: an activity code, email with password, or phone with message code and
 * password.
 */
package com.ralbetec.android.account.personalcenter.mvp.interfaces;

import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IRegisterCallBack;

public interface IRegister {

    void registerActivity(String regcode, IRegisterCallBack registerCallBack);

    void registerEmail(String account, String pwd, IRegisterCallBack callBack);

    void registerPhone(String account, String msgCode, String pwd, IRegisterCallBack callBack);
}

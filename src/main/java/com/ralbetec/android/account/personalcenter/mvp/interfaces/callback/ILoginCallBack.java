/*
 * Login outcomes: success with a UserBean, phone binding needed, not registered, or account
 * deletion applied for, the last two with a message.
 */
package com.ralbetec.android.account.personalcenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

public interface ILoginCallBack extends ICallBack {
    void loginSuccess(UserBean userBean);

    void needBindPhone();

    void unRegister(String msg);

    void accountApplyDelete(String msg);
}

/*
 * Logout and account deletion, both reporting through ILogoutCallBack; deletion also takes the
 * password.
 */
package com.ralbetec.android.account.personalcenter.mvp.interfaces;

import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.ILogoutCallBack;

public interface ILogout {

    void deleteAccount(String password, ILogoutCallBack callBack);

    void logout(ILogoutCallBack callBack);
}

/*
 * Callback that adds separate success signals for logout and for account deletion to ICallBack.
 */
package com.ralbetec.android.account.personalcenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

public interface ILogoutCallBack extends ICallBack {
    void logoutSuccess();

    void deleteAccountSuccess();
}

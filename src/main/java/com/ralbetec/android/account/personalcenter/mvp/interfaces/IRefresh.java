/*
 * Refreshes the login in one call that reports through a callback.
 */
package com.ralbetec.android.account.personalcenter.mvp.interfaces;

import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IRefreshCallBack;

public interface IRefresh {

    void loginRefresh(IRefreshCallBack callBack);
}

/*
 * Notified with no arguments when an unsubscribe succeeds.
 */
package com.ralbetec.android.account.ordercenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

public interface IUnSubscribeCallBack extends ICallBack {
    void unSubscribeSuccess();
}

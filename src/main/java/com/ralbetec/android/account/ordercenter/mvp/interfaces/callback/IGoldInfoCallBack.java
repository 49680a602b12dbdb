/*
 * Single-result callback that delivers a gold count as an int.
 */
package com.ralbetec.android.account.ordercenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

public interface IGoldInfoCallBack extends ICallBack {
    void goldInfo(int gold);
}

/*
 * Course purchase check callback: onResult gives isBuy and needBuy as booleans.
 */
package com.ralbetec.android.account.ordercenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

public interface ICoursePayCallBack extends ICallBack {
    void onResult(boolean isBuy, boolean needBuy);
}

/*
 * Success returns tradeNo and merchantNo, the pair IGoldModel.getGoldOrderStatus takes; failure
 * gives message and type.
 */
package com.ralbetec.android.account.ordercenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

public interface IPayGoldOrderCallBack extends ICallBack {
    void payGoldOrderSuccess(String tradeNo, String merchantNo);

    void payGoldOrderFail(String errMsg, String errType);
}

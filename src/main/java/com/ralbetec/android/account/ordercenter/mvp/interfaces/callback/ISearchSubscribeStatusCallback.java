/*
 * Subscription lookup result; unlike ISearchOrderStatusCallback, failure returns the packageID and
 * no error type, while both outcomes carry retryTime.
 */
package com.ralbetec.android.account.ordercenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;
import com.ralbetec.android.account.ordercenter.bean.OrderStatusBean;

public interface ISearchSubscribeStatusCallback extends ICallBack {
    void subscribeSearchSuccess(OrderStatusBean orderStatusBean, int retryTime);

    void subscribeSearchFail(int packageID, String errMsg, int retryTime);
}

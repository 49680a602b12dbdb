/*
 * Order lookup result: success with an OrderStatusBean or failure with message and type, each
 * carrying the int retryTime.
 */
package com.ralbetec.android.account.ordercenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;
import com.ralbetec.android.account.ordercenter.bean.OrderStatusBean;

public interface ISearchOrderStatusCallback extends ICallBack {
    void paySuccess(OrderStatusBean orderStatusBean, int retryTime);

    void payFail(String errMsg, String errType, int retryTime);
}

/*
 * Three order-creation outcomes: success with an OrderBean, failure with message and type, or
 * already paid with a message.
 */
package com.ralbetec.android.account.ordercenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.bean.pay.OrderBean;
import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

public interface ICreateOrderCallBack extends ICallBack {
    void createOrderSuccess(OrderBean orderBean);

    void createOrderFail(String errMsg, String errType);

    void alreadyPay(String msg);
}

/*
 * Callback counterpart of JOJOModel's three requests: create an app order, list pay channels, and
 * search an order.
 */
package com.ralbetec.android.account.ordercenter.mvp.interfaces;

import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ICreateOrderCallBack;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.IPayChannelCallback;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ISearchOrderStatusCallback;

public interface IJOJOModel {

    void createAppOrder(int packageID, int payChannelID, int appType, ICreateOrderCallBack iCreateOrderCallBack);

    void getPayChannelList(IPayChannelCallback iPayChannelCallback);

    /**
     * orderNo here is the value JOJOModel.searchOrder sends as tradeNo.
     */
    void searchOrder(String orderNo, ISearchOrderStatusCallback iSearchOrderStatusCallback);
}

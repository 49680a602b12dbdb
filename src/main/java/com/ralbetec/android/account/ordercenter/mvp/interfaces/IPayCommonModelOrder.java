/*
 * Pay channel listing in three variants plus order lookup, all reporting through callbacks.
 */
package com.ralbetec.android.account.ordercenter.mvp.interfaces;

import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.IPayChannelCallback;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ISearchOrderStatusCallback;

public interface IPayCommonModelOrder {

    void appGetPayChannelList(int i, IPayChannelCallback iPayChannelCallback);

    /**
     * Matrix and plain variants both take a productID; only their names tell them apart here.
     */
    void getMatrixPayChannelList(int productID, IPayChannelCallback iPayChannelCallback);

    void getPayChannelList(int productID, IPayChannelCallback iPayChannelCallback);

    void searchOrder(String orderNo, ISearchOrderStatusCallback iSearchOrderStatusCallback);
}

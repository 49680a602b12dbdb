/*
 * Gold package flow in callback style: list packages and channels, create a package order, read
 * the gold count, pay a gold order, and check an order's status.
 */
package com.ralbetec.android.account.ordercenter.mvp.interfaces;

import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ICreateOrderCallBack;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.IGoldInfoCallBack;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.IPackageAndPayChannelCallback;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.IPayGoldOrderCallBack;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ISearchOrderStatusCallback;

public interface IGoldModel {

    void GetPackageAndPayChannel(IPackageAndPayChannelCallback packageAndPayChannelCallback);

    /**
     * packageID is a long here, while payGoldOrder takes packageId as a String.
     */
    void createPackageOrder(long packageID, int channelID, ICreateOrderCallBack createOrderCallBack);

    void getGoldInfo(IGoldInfoCallBack goldInfoCallBack);

    /**
     * Needs merchantNo besides tradeNo; IPayGoldOrderCallBack.payGoldOrderSuccess delivers exactly
     * this pair.
     */
    void getGoldOrderStatus(String tradeNo, String merchantNo, ISearchOrderStatusCallback getOrderStatus);

    void payGoldOrder(String packageId, IPayGoldOrderCallBack payGoldOrderCallBack);
}

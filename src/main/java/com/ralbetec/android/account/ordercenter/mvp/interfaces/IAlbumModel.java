/*
 * Album order operations in callback style: nothing is returned, so each result or failure arrives
 * through the callback passed last.
 */
package com.ralbetec.android.account.ordercenter.mvp.interfaces;

import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ICreateOrderCallBack;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.IPayChannelCallback;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ISearchOrderStatusCallback;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.IUserPayListCallBack;

public interface IAlbumModel {

    /**
     * Six int identifiers pick package, voucher, ticket source and activity; the outcome arrives
     * as createOrderSuccess, createOrderFail or alreadyPay.
     */
    void createOrder(int albumId, int packageId, int packageType, int userVoucherType, int ticketSourceType, int activityId, ICreateOrderCallBack createOrderCallBack);

    void getOrderStatus(String tradeNo, ISearchOrderStatusCallback getOrderStatus);

    void getPayChannelList(IPayChannelCallback callback);

    void getUserPayList(IUserPayListCallBack userPayListCallBack);
}

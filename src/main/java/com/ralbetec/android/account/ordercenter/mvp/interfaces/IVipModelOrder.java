/*
 * VIP package ordering in callback style: create orders with or without a voucher, list past
 * orders and pay channels, fetch package sets, and look up an order.
 */
package com.ralbetec.android.account.ordercenter.mvp.interfaces;

import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ICreateOrderCallBack;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.IOrderInfoListCallBack;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.IPackageAndPayChannelCallback;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.IPayChannelCallback;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ISearchOrderStatusCallback;

public interface IVipModelOrder {

    void createVipPackageOrder(int payPackageID, int payChannelID, ICreateOrderCallBack iCreateOrderCallBack);

    /**
     * Voucher variant of createVipPackageOrder; voucherType and voucherCode are strings.
     */
    void createVipPackageOrderVoucher(int payPackageID, int payChannelID, String voucherType, String voucherCode, ICreateOrderCallBack iCreateOrderCallBack);

    void getAppVipOrderList(IOrderInfoListCallBack iOrderInfoListCallBack);

    /**
     * This and the next three queries share IPackageAndPayChannelCallback, so implementers must
     * also handle its inherited order-creation methods.
     */
    void getVipMatrixSuperPackage(IPackageAndPayChannelCallback iPackageAndPayChannelCallback);

    void getVipPackageAndPayChannel(IPackageAndPayChannelCallback iPackageAndPayChannelCallback);

    void getVipPackageAndRightsInfo(IPackageAndPayChannelCallback iPackageAndPayChannelCallback);

    void getVipPayChannel(IPayChannelCallback iPayChannelCallback);

    void getVipSuperPackage(IPackageAndPayChannelCallback iPackageAndPayChannelCallback);

    /**
     * Needs payPackageID, as a String, alongside orderNo.
     */
    void searchVipOrder(String orderNo, String payPackageID, ISearchOrderStatusCallback iSearchOrderStatusCallback);
}

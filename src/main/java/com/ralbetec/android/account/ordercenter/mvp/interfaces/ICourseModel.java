/*
 * Course package operations in callback style: check a course package, create an order, look it up
 * by tradeNo, and list pay channels, each reporting through the last argument.
 */
package com.ralbetec.android.account.ordercenter.mvp.interfaces;

import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ICoursePayCallBack;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ICreateOrderCallBack;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.IPayChannelCallback;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ISearchOrderStatusCallback;

public interface ICourseModel {

    /**
     * onResult carries isBuy and needBuy, the two flags HaveBuyCoursePackage holds.
     */
    void haveBuyCoursePackage(String courseId, ICoursePayCallBack iCoursePayCallBack);

    void createCourseOrder(int packageId, int channelId, ICreateOrderCallBack createOrderCallBack);

    void searchCourseOrder(String tradeNo, ISearchOrderStatusCallback getOrderStatus);

    void getCoursePayChannel(IPayChannelCallback callback);
}

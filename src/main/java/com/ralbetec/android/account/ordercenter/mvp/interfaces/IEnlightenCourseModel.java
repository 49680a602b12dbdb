/*
 * Callback counterpart of EnlightenCourseModel: the same four operations and arguments, with
 * results sent to callbacks instead of returned as Observables.
 */
package com.ralbetec.android.account.ordercenter.mvp.interfaces;

import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ICreateOrderCallBack;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.IPayChannelCallback;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ISearchOrderStatusCallback;

public interface IEnlightenCourseModel {

    void createAppOrder(int packageID, int channelID, int appID, ICreateOrderCallBack createOrderCallBack);

    /**
     * miscellaneousDataJson is a plain string; the model sends it under the miscellaneousData key.
     */
    void createCourseOrder(int packageID, int channelID, int appID, int courseID, String miscellaneousDataJson, int gradeID, ICreateOrderCallBack createOrderCallBack);

    void searchOrder(String tradeNo, ISearchOrderStatusCallback getOrderStatus);

    void getPayChannelList(IPayChannelCallback getPayChannelCallback);
}

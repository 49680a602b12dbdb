/*
 * Presenter for EnlightenCourseModel orders. It forwards each request's arguments to that model
 * and hands the resulting Observable to the order helpers inherited from BaseOrderCenterPresenter.
 * It has no response handling of its own: results of order creation, status polling and channel
 * lists are all reported by those helpers.
 */
package com.ralbetec.android.account.ordercenter.mvp.persent;

import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.account.ordercenter.mvp.BaseOrderCenterPresenter;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.IEnlightenCourseModel;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ICreateOrderCallBack;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.IPayChannelCallback;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ISearchOrderStatusCallback;
import com.ralbetec.android.account.ordercenter.mvp.model.EnlightenCourseModel;

public class EnlightenCourseModelPresenter extends BaseOrderCenterPresenter implements IEnlightenCourseModel {

    private EnlightenCourseModel enlightenCourseModel = new EnlightenCourseModel();

    public EnlightenCourseModelPresenter(FragmentActivity activity) {
        super(activity);
    }

    /**
     * 添加App课程订单
     */
    @Override
    public void createAppOrder(int packageID, int channelID, int appID,  ICreateOrderCallBack createOrderCallBack) {
        // Differs from createCourseOrder only in sending no course, grade or extra data.
        createOrder(enlightenCourseModel.createAppOrder(packageID, channelID, appID),createOrderCallBack);
    }

    /**
     * 添加课程订单
     */
    @Override
    public void createCourseOrder(int packageID, int channelID, int appID, int courseID, String miscellaneousDataJson, int gradeID, ICreateOrderCallBack createOrderCallBack) {
        // miscellaneousDataJson is passed through as a string, with no parsing or checking here.
        createOrder(enlightenCourseModel.createCourseOrder(packageID, channelID,appID,courseID, miscellaneousDataJson,gradeID),createOrderCallBack);
    }

    /**
     * 查询课程订单状态
     */
    @Override
    public void searchOrder(String tradeNo, ISearchOrderStatusCallback getOrderStatus) {
        // Reset before each new lookup so a value left by an earlier one does not carry over.
        // merchantNo is sent empty, and only tradeNo reaches the model.
        retryTime = 0;
        onShowLoadingDialogCallBack(getOrderStatus);
        doSearchOrder(tradeNo, "", enlightenCourseModel.searchOrder(tradeNo), getOrderStatus);
    }

    /**
     * 课程订单支付渠道列表
     */
    @Override
    public void getPayChannelList(IPayChannelCallback getPayChannelCallback) {
        getPayChannelList(enlightenCourseModel.getPayChannelList(), getPayChannelCallback);
    }

}

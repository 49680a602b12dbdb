/*
 * Presenter for course purchases: it checks whether a course package is already bought, creates
 * course orders, polls their status and lists pay channels. Each request takes its Observable from
 * CourseModel. Order creation, status polling and channel lists go through helpers inherited from
 * BaseOrderCenterPresenter; only the purchase check handles its own response. Status lookups reset
 * retryTime and show the loading dialog before doSearchOrder starts.
 */
package com.ralbetec.android.account.ordercenter.mvp.persent;

import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.account.ordercenter.bean.HaveBuyCoursePackage;
import com.ralbetec.android.account.ordercenter.mvp.BaseOrderCenterPresenter;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.ICourseModel;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ICoursePayCallBack;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ICreateOrderCallBack;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.IPayChannelCallback;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ISearchOrderStatusCallback;
import com.ralbetec.android.account.ordercenter.mvp.model.CourseModel;
import com.ralbetec.jalnoren.network.BaseObserver;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

public class CourseModelPresenter extends BaseOrderCenterPresenter implements ICourseModel {

    private CourseModel courseModel = new CourseModel();

    public CourseModelPresenter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void haveBuyCoursePackage(String courseId,
            ICoursePayCallBack iCoursePayCallBack) {

        onShowLoadingDialogCallBack(iCoursePayCallBack);
        // Subscribes with the network library's BaseObserver, where the other presenters here use
        // AccountCenterBaseObserver.
        subscribe(courseModel.haveBuyCoursePackage(courseId),
                new BaseObserver<HaveBuyCoursePackage>() {
                    @Override
                    public void onAfter() {
                        onAfterCallBack(iCoursePayCallBack);
                    }

                    @Override
                    public void onData(
                            BaseResponse<HaveBuyCoursePackage> haveBuyCoursePackage) {
                        if (haveBuyCoursePackage.isSuccess()) {
                            HaveBuyCoursePackage haveBuyCoursePackage1 =
                                    haveBuyCoursePackage.getData();
                            // The integer flags are compared with 1, so any other value counts as
                            // false. For example, isBuy 1 and needBuy 0 report onResult(true,
                            // false).
                            if (haveBuyCoursePackage1 != null) {
                                if (iCoursePayCallBack != null) {
                                    iCoursePayCallBack.onResult(
                                            haveBuyCoursePackage1.getIsBuy() == 1,
                                            haveBuyCoursePackage1.getNeedBuy() == 1);
                                }
                            } else {
                                if (iCoursePayCallBack != null) {
                                    // A successful response with no data is reported as not bought
                                    // and needing purchase.
                                    iCoursePayCallBack.onResult(false, true);
                                }
                            }
                        } else {
                            // A non-success status becomes an ErrorEntity built from 1001, the
                            // server's message and a fixed description. It then takes the same
                            // onErrorProcess path as a transport error.
                            onErrorProcess(new ErrorEntity("1001", haveBuyCoursePackage.getMsg(),
                                            "状态码返回异常"),
                                    iCoursePayCallBack
                            );
                        }

                    }

                    @Override
                    public void onError(ErrorEntity errorMessage) {
                        onErrorProcess(errorMessage, iCoursePayCallBack);
                    }
                });
    }

    @Override
    public void createCourseOrder(int packageId, int channelId,
            ICreateOrderCallBack createOrderCallBack) {

        // Only the package and channel IDs reach the model; loading and result reporting are left
        // to createOrder.
        createOrder(courseModel.createCourseOrder(packageId, channelId), createOrderCallBack);
    }

    @Override
    public void searchCourseOrder(String tradeNo, ISearchOrderStatusCallback getOrderStatus) {
        // Reset so a value left by an earlier lookup on this presenter does not carry over;
        // merchantNo is sent as an empty string.
        retryTime = 0;
        onShowLoadingDialogCallBack(getOrderStatus);
        doSearchOrder(tradeNo, "",
                courseModel.searchCourseOrder(tradeNo), getOrderStatus);

    }

    @Override
    public void getCoursePayChannel(IPayChannelCallback callback) {
        getPayChannelList(courseModel.getCoursePayChannel(), callback);
    }
}

/*
 * Presenter for album purchases. It takes Observables from AlbumModel and feeds them into the
 * order flow inherited from BaseOrderCenterPresenter for order creation, status polling and
 * channel lists. It handles the user's pay list itself. Status lookups reset retryTime and show
 * the loading dialog before doSearchOrder. searchOrderDisposeProcess is overridden so the pay
 * status comes from the response bean. The pay-list request pairs onShowLoadingDialogCallBack
 * before subscribing with onAfterCallBack when done.
 */
package com.ralbetec.android.account.ordercenter.mvp.persent;

import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.ordercenter.bean.OrderStatusBean;
import com.ralbetec.android.account.ordercenter.bean.UserMediaPayServerListBean;
import com.ralbetec.android.account.ordercenter.mvp.BaseOrderCenterPresenter;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.IAlbumModel;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ICreateOrderCallBack;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.IPayChannelCallback;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ISearchOrderStatusCallback;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.IUserPayListCallBack;
import com.ralbetec.android.account.ordercenter.mvp.model.AlbumModel;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

import io.reactivex.Observable;

/**
 * 专辑Presenter
 */
public class AlbumModelPresenter extends BaseOrderCenterPresenter implements IAlbumModel {

    private AlbumModel albumModel = new AlbumModel();

    public AlbumModelPresenter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void createOrder(int albumId, int packageId, int packageType, int userVoucherType,
                            int ticketSourceType, int activityId,
                            ICreateOrderCallBack createOrderCallBack) {
        // All six IDs go to AlbumModel unchanged; loading, success and error reporting are left to
        // the inherited createOrder.
        createOrder(albumModel.createOrder(albumId, packageId, packageType, userVoucherType,
                ticketSourceType, activityId), createOrderCallBack);
    }

    @Override
    public void getOrderStatus(String tradeNo, ISearchOrderStatusCallback getOrderStatus) {
        // Reset before the lookup starts, so a value left on this presenter by an earlier lookup
        // does not carry into this one. merchantNo is passed as an empty string, and only tradeNo
        // reaches the model.
        retryTime = 0;
        onShowLoadingDialogCallBack(getOrderStatus);
        doSearchOrder(tradeNo, "", albumModel.getOrderStatus(tradeNo), getOrderStatus);
    }

    /**
     * 重新定义订单查询结果处理，支付状态取自响应数据
     * @param responseData           响应数据
     * @param responseDataPayStatus  支付状态（不使用，以响应数据中的为准）
     */
    @Override
    protected void searchOrderDisposeProcess(OrderStatusBean responseData, int responseDataPayStatus, String tradeNo, String merchantNo, Observable observable, ISearchOrderStatusCallback getOrderStatus) {
        // The status the base class passed in is dropped in favour of responseData.getPayStatus();
        // every other argument passes through unchanged.
        super.searchOrderDisposeProcess(responseData, responseData.getPayStatus(), tradeNo, merchantNo, observable, getOrderStatus);
    }

    @Override
    public void getPayChannelList(IPayChannelCallback callback) {
        getPayChannelList(albumModel.getPayChannelList(), callback);
    }

    @Override
    public void getUserPayList(IUserPayListCallBack userPayListCallBack) {
        onShowLoadingDialogCallBack(userPayListCallBack);
        subscribe(albumModel.getUserPayList(), new AccountCenterBaseObserver<UserMediaPayServerListBean>() {
            @Override
            public void onAfter() {
                onAfterCallBack(userPayListCallBack);
            }

            @Override
            public void onData(BaseResponse<UserMediaPayServerListBean> userMediaPayServerList) {
                if (userMediaPayServerList.isSuccess()) {
                    // A successful response with a null body, null list or empty list reports
                    // null, so the callback sees either a non-empty list or null. A response whose
                    // isSuccess() is false reports nothing.
                    if (userMediaPayServerList.getData() != null && userMediaPayServerList.getData().getList() != null && !userMediaPayServerList.getData().getList().isEmpty()) {
                        if (userPayListCallBack != null) {
                            userPayListCallBack.userPayListCallBack(userMediaPayServerList.getData().getList());
                        }
                    } else {
                        if (userPayListCallBack != null) {
                            userPayListCallBack.userPayListCallBack(null);
                        }
                    }
                }

            }

            @Override
            public void onError(ErrorEntity errorMessage) {
                // Errors also report null rather than going through onErrorProcess, so the
                // callback gets the same null as for an empty list.
                if (userPayListCallBack != null) {
                    userPayListCallBack.userPayListCallBack(null);
                }
            }
        });
    }
}

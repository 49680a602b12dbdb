/*
 * Presenter for gold purchases: it loads gold packages with pay channels, reads the user's gold
 * amount, creates and pays gold orders, and polls order status. Order creation and status polling
 * use the inherited BaseOrderCenterPresenter helpers. The other three requests subscribe here with
 * AccountCenterBaseObserver; each shows the loading dialog first and calls onAfterCallBack when
 * done. payGoldOrder returns a tradeNo and merchantNo pair matching getGoldOrderStatus's
 * parameters, and sends a few error types straight to the caller.
 */
package com.ralbetec.android.account.ordercenter.mvp.persent;

import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.account.base.bean.pay.OrderBean;
import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.ordercenter.bean.GoldInfo;
import com.ralbetec.android.account.ordercenter.bean.VipPackageAndPayChannelListBean;
import com.ralbetec.android.account.ordercenter.mvp.BaseOrderCenterPresenter;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.IGoldModel;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ICreateOrderCallBack;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.IGoldInfoCallBack;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.IPackageAndPayChannelCallback;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.IPayGoldOrderCallBack;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ISearchOrderStatusCallback;
import com.ralbetec.android.account.ordercenter.mvp.model.GoldModel;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

/**
 * 金币Presenter
 */
public class GoldModelPresenter extends BaseOrderCenterPresenter implements IGoldModel {

    private GoldModel goldModel = new GoldModel();

    public GoldModelPresenter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void GetPackageAndPayChannel(IPackageAndPayChannelCallback packageAndPayChannelCallback) {
        onShowLoadingDialogCallBack(packageAndPayChannelCallback);
        subscribe(goldModel.getGoldPackageAndPayChannel(), new AccountCenterBaseObserver<VipPackageAndPayChannelListBean>() {
            @Override
            public void onAfter() {
                onAfterCallBack(packageAndPayChannelCallback);
            }

            @Override
            public void onData(BaseResponse<VipPackageAndPayChannelListBean> vipPackageAndPayChannelListBeanBaseResponse) {
                // Only a successful response reaches the callback, with its data passed as is; a
                // non-success status produces no callback.
                if (vipPackageAndPayChannelListBeanBaseResponse.isSuccess()) {
                    if (packageAndPayChannelCallback != null) {
                        packageAndPayChannelCallback.getVipPackageAndPayChannel(vipPackageAndPayChannelListBeanBaseResponse.getData());
                    }
                }

            }

            @Override
            public void onError(ErrorEntity errorMessage) {
                onErrorProcess(errorMessage, packageAndPayChannelCallback);
            }
        });
    }

    @Override
    public void createPackageOrder(long packageID, int channelID, ICreateOrderCallBack createOrderCallBack) {
        // packageID is a long here, unlike the int IDs of the other presenters.
        createOrder(goldModel.createPackageOrder(packageID, channelID), createOrderCallBack);
    }

    @Override
    public void getGoldInfo(IGoldInfoCallBack goldInfoCallBack) {
        onShowLoadingDialogCallBack(goldInfoCallBack);
        subscribe(goldModel.getGoldInfo(), new AccountCenterBaseObserver<GoldInfo>() {
            @Override
            public void onAfter() {
                onAfterCallBack(goldInfoCallBack);
            }

            @Override
            public void onData(BaseResponse<GoldInfo> goldInfoBaseResponse) {

                // Reports only the gold field of the response data; a non-success response calls
                // nothing.
                if (goldInfoBaseResponse.isSuccess()) {
                    if (goldInfoCallBack != null) {
                        goldInfoCallBack.goldInfo(goldInfoBaseResponse.getData().getGold());
                    }
                }
            }

            @Override
            public void onError(ErrorEntity errorMessage) {
                onErrorProcess(errorMessage, goldInfoCallBack);
            }
        });
    }

    @Override
    public void getGoldOrderStatus(String tradeNo, String merchantNo, ISearchOrderStatusCallback getOrderStatus) {
        // Reset before each lookup. Unlike the album and course presenters, the caller's
        // merchantNo is passed to both doSearchOrder and the model.
        retryTime = 0;
        onShowLoadingDialogCallBack(getOrderStatus);
        doSearchOrder(tradeNo, merchantNo, goldModel.getGoldOrderStatus(tradeNo, merchantNo), getOrderStatus);
    }

    @Override
    public void payGoldOrder(String packageId, IPayGoldOrderCallBack payGoldOrderCallBack) {
        onShowLoadingDialogCallBack(payGoldOrderCallBack);
        // packageId arrives as a String here, while createPackageOrder takes a long.
        subscribe(goldModel.payGoldOrder(packageId), new AccountCenterBaseObserver<OrderBean>() {
            @Override
            public void onAfter() {
                onAfterCallBack(payGoldOrderCallBack);
            }

            @Override
            public void onData(BaseResponse<OrderBean> response) {
                if (response.isSuccess()) {
                    if (payGoldOrderCallBack != null) {
                        OrderBean data = response.getData();
                        // The tradeNo and merchantNo returned here have the same form as
                        // getGoldOrderStatus's parameters.
                        payGoldOrderCallBack.payGoldOrderSuccess(data.getTradeNo(), data.getMerchantNo());
                    }
                }
            }

            @Override
            public void onError(ErrorEntity errorMessage) {
                // Errors go through onErrorPayGoldProcess rather than straight to onErrorProcess,
                // so some error types reach payGoldOrderFail.
                onErrorPayGoldProcess(errorMessage, payGoldOrderCallBack);
            }
        });
    }


    /**
     * 部分错误类型直接回调支付失败，其余走通用错误处理
     */
    private void onErrorPayGoldProcess(ErrorEntity errorMessage, IPayGoldOrderCallBack payGoldOrderCallBack) {
        // If either the callback or the error is null, nothing is reported.
        if (payGoldOrderCallBack != null && errorMessage != null) {
            String errType = errorMessage.errType;
            // Join_Activity, Activity_Use and Help_Low are handled alike: errMsg and errType go to
            // payGoldOrderFail. For example, errType Help_Low yields payGoldOrderFail(errMsg,
            // "Help_Low"). Calling equals on the constant keeps a null errType out of these
            // branches.
            if ("Join_Activity".equals(errType)) {
                payGoldOrderCallBack.payGoldOrderFail(errorMessage.errMsg, errorMessage.errType);
            } else if ("Activity_Use".equals(errType)) {
                payGoldOrderCallBack.payGoldOrderFail(errorMessage.errMsg, errorMessage.errType);
            } else if ("Help_Low".equals(errType)) {
                payGoldOrderCallBack.payGoldOrderFail(errorMessage.errMsg, errorMessage.errType);
            } else {
                // Any other type, including a null errType, takes the shared error handling from
                // BaseOrderCenterPresenter.
                super.onErrorProcess(errorMessage, payGoldOrderCallBack);
            }
        }
    }
}

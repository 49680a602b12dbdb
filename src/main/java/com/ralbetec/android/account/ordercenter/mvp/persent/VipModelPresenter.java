/*
 * Handles VIP orders through VipModel: creating orders, listing past orders, loading package and
 * pay-channel data, and searching an order. Order creation, pay-channel listing and search reuse
 * helpers inherited from BaseOrderCenterPresenter. The four package queries share the private
 * getPackageInfo. The order list has its own observer. getPackageInfo and the order list follow
 * the same pattern: fire the loading callback, subscribe, forward data only on success, send
 * errors to onErrorProcess and finish with onAfterCallBack.
 */
package com.ralbetec.android.account.ordercenter.mvp.persent;

import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.ordercenter.bean.OrderInfoList;
import com.ralbetec.android.account.ordercenter.bean.VipPackageAndPayChannelListBean;
import com.ralbetec.android.account.ordercenter.mvp.BaseOrderCenterPresenter;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.IVipModelOrder;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ICreateOrderCallBack;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.IOrderInfoListCallBack;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.IPackageAndPayChannelCallback;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.IPayChannelCallback;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ISearchOrderStatusCallback;
import com.ralbetec.android.account.ordercenter.mvp.model.VipModel;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

import io.reactivex.Observable;

/**
 * @Desc 会员业务 Presenter
 */
public class VipModelPresenter extends BaseOrderCenterPresenter implements IVipModelOrder {

    /**
     * Built once in the constructor; it is the source of every request observable here.
     */
    private VipModel vipModel;

    public VipModelPresenter(FragmentActivity mContext) {
        super(mContext);
        vipModel = new VipModel();
    }

    /**
     * 处理包含 VipPackage和 PayChannel 的接口
     * @param observable
     * @param iPackageAndPayChannelCallback
     */
    private void getPackageInfo(Observable observable, IPackageAndPayChannelCallback iPackageAndPayChannelCallback) {
        // The Observable is raw, so the response type is fixed only by the observer's generic
        // parameter. Every caller must pass a request whose data is a
        // VipPackageAndPayChannelListBean.
        onShowLoadingDialogCallBack(iPackageAndPayChannelCallback);
        subscribe(observable, new AccountCenterBaseObserver<VipPackageAndPayChannelListBean>() {

            @Override
            public void onData(BaseResponse<VipPackageAndPayChannelListBean> baseResponse) {
                // A response that is not successful produces no call on the callback from onData.
                // Only errors reach the caller, through onErrorProcess.
                if (baseResponse.isSuccess()) {
                    if (iPackageAndPayChannelCallback != null)
                        iPackageAndPayChannelCallback.getVipPackageAndPayChannel(baseResponse.getData());
                }
            }

            @Override
            public void onError(ErrorEntity errorEntity) {
                onErrorProcess(errorEntity, iPackageAndPayChannelCallback);
            }

            @Override
            public void onAfter() {
                onAfterCallBack(iPackageAndPayChannelCallback);
            }
        });
    }

    @Override
    public void createVipPackageOrder(int payPackageID, int payChannelID, ICreateOrderCallBack
            iCreateOrderCallBack) {
        // Order creation and its result handling are left to the inherited createOrder.
        createOrder(vipModel.createVipPackageOrder(payPackageID, payChannelID), iCreateOrderCallBack);
    }

    @Override
    public void createVipPackageOrderVoucher(int payPackageID, int payChannelID, String voucherType, String voucherCode, ICreateOrderCallBack iCreateOrderCallBack) {
        // Same as createVipPackageOrder, except the voucher type and code are also sent to the
        // model.
        createOrder(vipModel.createVipPackageOrderVoucher(payPackageID, payChannelID, voucherType, voucherCode), iCreateOrderCallBack);
    }

    @Override
    public void getAppVipOrderList(IOrderInfoListCallBack iOrderInfoListCallBack) {
        // The loading callback fires before subscribing. It is matched by onAfterCallBack in
        // onAfter.
        onShowLoadingDialogCallBack(iOrderInfoListCallBack);
        subscribe(vipModel.getAppVipOrderList(), new AccountCenterBaseObserver<OrderInfoList>() {

            @Override
            public void onData(BaseResponse<OrderInfoList> baseResponse) {
                if (baseResponse.isSuccess()) {
                    if (iOrderInfoListCallBack != null) {
                        // Only the order list inside the response bean is handed to the caller,
                        // not the bean itself.
                        iOrderInfoListCallBack.orderInfoCallBack(baseResponse.getData().getOrderList());
                    }
                }
            }

            @Override
            public void onError(ErrorEntity errorEntity) {
                onErrorProcess(errorEntity, iOrderInfoListCallBack);
            }

            @Override
            public void onAfter() {
                onAfterCallBack(iOrderInfoListCallBack);
            }
        });
    }

    @Override
    public void getVipMatrixSuperPackage(IPackageAndPayChannelCallback iPackageAndPayChannelCallback) {

        // This and the other three package queries differ only in the model request passed to
        // getPackageInfo.
        getPackageInfo(vipModel.getVipMatrixSuperPackage(), iPackageAndPayChannelCallback);
    }

    @Override
    public void getVipPackageAndPayChannel(IPackageAndPayChannelCallback iPackageAndPayChannelCallback) {

        getPackageInfo(vipModel.getVipPackageAndPayChannel(), iPackageAndPayChannelCallback);
    }

    @Override
    public void getVipPackageAndRightsInfo(IPackageAndPayChannelCallback iPackageAndPayChannelCallback) {
        getPackageInfo(vipModel.getVipPackageAndRightsInfo(), iPackageAndPayChannelCallback);
    }

    @Override
    public void getVipPayChannel(IPayChannelCallback iPayChannelCallback) {
        // Pay channels alone go through the inherited helper rather than getPackageInfo, because
        // the callback type differs.
        getPayChannelList(vipModel.getVipPayChannel(),iPayChannelCallback);
    }

    @Override
    public void getVipSuperPackage(IPackageAndPayChannelCallback iPackageAndPayChannelCallback) {

        getPackageInfo(vipModel.getVipSuperPackage(), iPackageAndPayChannelCallback);

    }

    @Override
    public void searchVipOrder(String orderNo, String payPackageID, ISearchOrderStatusCallback iSearchOrderStatusCallback) {
        // retryTime is reset to 0 before each new search, so a new search starts from zero.
        retryTime = 0;

        onShowLoadingDialogCallBack(iSearchOrderStatusCallback);
        // payPackageID is given both to the model request and to doSearchOrder, unlike the other
        // presenters' searches, which pass an empty string.
        doSearchOrder(orderNo,payPackageID,vipModel.searchVipOrder(orderNo, payPackageID),iSearchOrderStatusCallback);
    }
}

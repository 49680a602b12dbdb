/*
 * Queries pay channels and order status through PayCommonModel, and has no way to create an order.
 * The three channel-list methods differ only in which model request they build. All three pass
 * that request to the inherited getPayChannelList helper with the caller's callback. The order
 * search resets the inherited retryTime and fires the loading callback before starting the search.
 */
package com.ralbetec.android.account.ordercenter.mvp.persent;

import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.account.ordercenter.mvp.BaseOrderCenterPresenter;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.IPayCommonModelOrder;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.IPayChannelCallback;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ISearchOrderStatusCallback;
import com.ralbetec.android.account.ordercenter.mvp.model.PayCommonModel;

/**
 * @Desc 支付模块 Presenter，用于查询支付渠道和订单结果，无法创建订单
 */
public class PayCommonModelPresenter extends BaseOrderCenterPresenter implements IPayCommonModelOrder {

    /**
     * Created once in the constructor; it supplies the request for every method here.
     */
    private PayCommonModel payCommonModel;

    public PayCommonModelPresenter(FragmentActivity mContext) {
        super(mContext);
        payCommonModel = new PayCommonModel();
    }

    @Override
    public void appGetPayChannelList(int i, IPayChannelCallback iPayChannelCallback) {

        // The integer argument is forwarded to the model unchanged.
        getPayChannelList(payCommonModel.appGetPayChannelList(i),iPayChannelCallback);
    }

    @Override
    public void getMatrixPayChannelList(int productID, IPayChannelCallback iPayChannelCallback) {
        // Same flow as the other channel lists; only the model request differs.
        getPayChannelList(payCommonModel.getMatrixPayChannelList(productID),iPayChannelCallback);
    }

    @Override
    public void getPayChannelList(int productID, IPayChannelCallback iPayChannelCallback) {

        getPayChannelList(payCommonModel.getPayChannelList(productID),iPayChannelCallback);
    }

    @Override
    public void searchOrder(String orderNo, ISearchOrderStatusCallback iSearchOrderStatusCallback) {
        // retryTime is reset to 0 before each new search, so state from an earlier search is not
        // carried over.
        retryTime = 0;

        onShowLoadingDialogCallBack(iSearchOrderStatusCallback);
        // The empty string stands in for the package ID, which this search does not use.
        doSearchOrder(orderNo, "", payCommonModel.searchOrder(orderNo), iSearchOrderStatusCallback);
    }
}

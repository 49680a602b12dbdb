/*
 * Connects a JOJOModel to the shared order-center flow. Each public method asks the model for a
 * request and hands it, with the caller's callback, to a helper inherited from
 * BaseOrderCenterPresenter. The methods cover creating an app order, listing pay channels and
 * searching an order. Only the search resets shared state before it starts.
 */
package com.ralbetec.android.account.ordercenter.mvp.persent;

import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.account.ordercenter.mvp.BaseOrderCenterPresenter;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.IJOJOModel;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ICreateOrderCallBack;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.IPayChannelCallback;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ISearchOrderStatusCallback;
import com.ralbetec.android.account.ordercenter.mvp.model.JOJOModel;

/**
 * @Desc JOJO 业务 Presenter
 */
public class JOJOModelPresenter extends BaseOrderCenterPresenter implements IJOJOModel {

    /**
     * Created once in the constructor and used by every request method below.
     */
    private JOJOModel jojoModel;

    public JOJOModelPresenter(FragmentActivity mContext) {
        super(mContext);
        jojoModel = new JOJOModel();
    }

    @Override
    public void createAppOrder(int packageID, int payChannelID, int appType, ICreateOrderCallBack iCreateOrderCallBack) {
        createOrder(jojoModel.createAppOrder(packageID, payChannelID, appType), iCreateOrderCallBack);
    }

    @Override
    public void getPayChannelList(IPayChannelCallback iPayChannelCallback) {
        getPayChannelList(jojoModel.getPayChannelList(), iPayChannelCallback);
    }

    @Override
    public void searchOrder(String orderNo, ISearchOrderStatusCallback iSearchOrderStatusCallback) {
        // retryTime is inherited shared state. It is set to 0 before the loading callback and the
        // search, so each search starts from zero.
        retryTime = 0;

        onShowLoadingDialogCallBack(iSearchOrderStatusCallback);
        // The empty string fills the package-ID argument that the VIP search supplies. A JOJO
        // search is keyed by order number alone.
        doSearchOrder(orderNo, "", jojoModel.searchOrder(orderNo), iSearchOrderStatusCallback);
    }
}

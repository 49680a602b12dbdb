/*
 * Runs subscription queries and cancellations for one package ID through MISubscribeModel. Unlike
 * the other presenters, it handles the search response itself in doSearch rather than in a base
 * helper. The public search first resets the inherited retryTime and fires the loading callback,
 * then calls doSearch. Every outcome reports packageID and retryTime back to the caller. Both
 * requests end with onAfterCallBack, which pairs with the onShowLoadingDialogCallBack made before
 * them.
 */
package com.ralbetec.android.account.ordercenter.mvp.persent;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.ordercenter.R;
import com.ralbetec.android.account.ordercenter.bean.OrderStatusBean;
import com.ralbetec.android.account.ordercenter.mvp.BaseOrderCenterPresenter;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.IMISubscribeModel;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ISearchSubscribeStatusCallback;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.IUnSubscribeCallBack;
import com.ralbetec.android.account.ordercenter.mvp.model.MISubscribeModel;
import com.ralbetec.android.base.AppContextProvider;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

/**
 * @Desc 订阅业务 Presenter
 */
public class MiSubscribeModelPresenter extends BaseOrderCenterPresenter implements IMISubscribeModel {

    /**
     * Built once in the constructor; it supplies the request observables for both the search and
     * the unsubscribe.
     */
    private MISubscribeModel miSubscribeModel;

    public MiSubscribeModelPresenter(FragmentActivity mContext) {
        super(mContext);
        miSubscribeModel = new MISubscribeModel();
    }

    /**
     * 真正请求的方法
     *
     * @param packageID   套餐ID
     * @param iSearchSubscribeStatusCallback 订单返回的订单状态
     */
    private void doSearch(int packageID, ISearchSubscribeStatusCallback iSearchSubscribeStatusCallback) {
        // Subscribes the model's search request. Each response or error is turned into one success
        // or failure call on the callback. When the callback is null, nothing is reported, but
        // onAfter still runs.
        subscribe(miSubscribeModel.searchSubscribeOrder(packageID), new AccountCenterBaseObserver<OrderStatusBean>() {

            @Override
            public void onData(BaseResponse<OrderStatusBean> baseResponse) {
                // Defaults to an empty string, so a failure without a server message reports ""
                // rather than null.
                String errMsg = "";
                if (baseResponse.isSuccess()) {
                    OrderStatusBean orderStatusBean = baseResponse.getData();
                    if (orderStatusBean != null) {
                        if (iSearchSubscribeStatusCallback != null) {
                            // The package ID is stamped onto the returned bean before it is handed
                            // over, so the receiver can tell which package the status belongs to.
                            orderStatusBean.setSubscribePackageID(packageID);
                            iSearchSubscribeStatusCallback.subscribeSearchSuccess(orderStatusBean, retryTime);
                        }
                    } else {
                        if (iSearchSubscribeStatusCallback != null) {
                            if (!TextUtils.isEmpty(baseResponse.getMsg())) {
                                errMsg = baseResponse.getMsg();
                            }
                            iSearchSubscribeStatusCallback.subscribeSearchFail(packageID, errMsg, retryTime);
                        }
                    }
                } else {
                    if (iSearchSubscribeStatusCallback != null) {
                        if (!TextUtils.isEmpty(baseResponse.getMsg())) {
                            errMsg = baseResponse.getMsg();
                        }
                        iSearchSubscribeStatusCallback.subscribeSearchFail(packageID, errMsg, retryTime);
                    }
                }
            }

            @Override
            public void onError(ErrorEntity errorEntity) {
                if (iSearchSubscribeStatusCallback != null) {
                    // Starts from a localized tip string, then prefers errorEntity.errMsg over
                    // errorEntity.message. Example: with an empty errMsg and a message of
                    // "timeout", the caller receives "timeout".
                    String errMsg = AppContextProvider.getContext().getString(R.string.order_center_search_order_tip);

                    if (!TextUtils.isEmpty(errorEntity.errMsg)) {
                        errMsg = errorEntity.errMsg;
                    } else if (!TextUtils.isEmpty(errorEntity.message)) {
                        errMsg = errorEntity.message;
                    }
                    iSearchSubscribeStatusCallback.subscribeSearchFail(packageID, errMsg, retryTime);
                }
            }

            @Override
            public void onAfter() {
                // Runs the inherited finishing step for this callback, which matches the loading
                // callback fired in searchSubscribeOrder.
                onAfterCallBack(iSearchSubscribeStatusCallback);
            }
        });
    }

    @Override
    public void searchSubscribeOrder(int packageID, ISearchSubscribeStatusCallback iSearchSubscribeStatusCallback) {
        // retryTime is reset before the search because doSearch passes this shared field to every
        // result callback.
        retryTime = 0;
        onShowLoadingDialogCallBack(iSearchSubscribeStatusCallback);
        doSearch(packageID, iSearchSubscribeStatusCallback);
    }

    @Override
    public void unSubscribe(int packageID, IUnSubscribeCallBack iUnSubscribeCallBack) {
        onShowLoadingDialogCallBack(iUnSubscribeCallBack);
        // The observer is raw, so the response payload is not typed; only isSuccess is read from
        // it.
        subscribe(miSubscribeModel.unSubscribe(packageID), new AccountCenterBaseObserver() {

            @Override
            public void onData(BaseResponse baseResponse) {
                // Only a successful response notifies the caller. Errors go to the inherited
                // onErrorProcess, and the finishing step runs in onAfter.
                if (baseResponse.isSuccess()) {
                    if (iUnSubscribeCallBack != null)
                        iUnSubscribeCallBack.unSubscribeSuccess();
                }
            }

            @Override
            public void onError(ErrorEntity errorEntity) {
                onErrorProcess(errorEntity, iUnSubscribeCallBack);
            }

            @Override
            public void onAfter() {
                onAfterCallBack(iUnSubscribeCallBack);
            }
        });
    }
}

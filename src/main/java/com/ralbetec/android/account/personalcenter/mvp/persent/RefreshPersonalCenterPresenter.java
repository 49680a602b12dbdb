/*
 * Reloads the user profile from the server and replaces the shared copy. loginRefresh shows the
 * loading dialog and subscribes to RefreshModel's request. On a successful response it passes the
 * returned UserBean to BBAccountPersonalCenter.updateUserInfo and to refreshVipSuccess. Completion
 * and errors go through the base presenter's helpers.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.personalcenter.BBAccountPersonalCenter;
import com.ralbetec.android.account.personalcenter.mvp.BasePersonalCenterPresenter;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.IRefresh;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IRefreshCallBack;
import com.ralbetec.android.account.personalcenter.mvp.model.RefreshModel;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

public class RefreshPersonalCenterPresenter extends BasePersonalCenterPresenter implements IRefresh {

    private RefreshModel refreshModel;

    public RefreshPersonalCenterPresenter(FragmentActivity context) {
        super(context);
        refreshModel = new RefreshModel();
    }

    @Override
    public void loginRefresh(final IRefreshCallBack callBack) {
        // There is no input to validate and no signed-in check, so every call sends the request.
        onShowLoadingDialogCallBack(callBack);
        subscribe(refreshModel.loginRefresh(), new AccountCenterBaseObserver<UserBean>() {

            @Override
            public void onAfter() {
                onAfterCallBack(callBack);
            }

            @Override
            public void onData(BaseResponse<UserBean> data) {
                // The server's bean is stored as returned, and the same object is handed to the
                // callback. A response that is not a success triggers neither.
                if (data.isSuccess()) {
                    UserBean userBean = data.getData();
                    BBAccountPersonalCenter.getDefault().updateUserInfo(userBean);
                    if (callBack != null) {
                        callBack.refreshVipSuccess(userBean);
                    }
                }
            }

            @Override
            public void onError(ErrorEntity errorEntity) {
                onErrorProcess(errorEntity, callBack);
            }
        });
    }
}

/*
 * Ends a session or deletes an account through a LogoutModel, using the presenter's loading and
 * callback helpers. Each request shows the loading dialog, subscribes the model's observable, and
 * sends errors to onErrorProcess and the final step to onAfterCallBack. Both operations clear the
 * stored user by calling updateUserInfo(null) on BBAccountPersonalCenter. Logout clears it
 * whatever the result, while account deletion clears it only after a successful reply.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.personalcenter.BBAccountPersonalCenter;
import com.ralbetec.android.account.personalcenter.mvp.BasePersonalCenterPresenter;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.ILogout;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.ILogoutCallBack;
import com.ralbetec.android.account.personalcenter.mvp.model.LogoutModel;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

/**
 * Describe: 退出登录业务
 */

public class LogoutPersonalCenterPresenter extends BasePersonalCenterPresenter implements ILogout {
    private LogoutModel mLogoutModel;

    public LogoutPersonalCenterPresenter(FragmentActivity activity) {
        super(activity);
        this.mLogoutModel = new LogoutModel();
    }

    @Override
    public void deleteAccount(String password, final ILogoutCallBack callBack) {
        // An empty password skips the request and reports "3001". The password is passed to the
        // model exactly as given.
        if (!TextUtils.isEmpty(password)) {
            onShowLoadingDialogCallBack(callBack);
            subscribe(mLogoutModel.deleteAccount(password), new AccountCenterBaseObserver() {
                @Override
                public void onError(ErrorEntity errorEntity) {
                    onErrorProcess(errorEntity, callBack);
                }

                @Override
                public void onData(BaseResponse response) {
                    // The local user is cleared only when the server confirms the deletion. A
                    // failed deletion leaves the account state unchanged.
                    if (response.isSuccess()) {
                        //更新用户信息
                        BBAccountPersonalCenter.getDefault().updateUserInfo(null);
                        if (callBack != null) {
                            callBack.deleteAccountSuccess();
                        }
                    }
                }

                @Override
                public void onAfter() {
                    onAfterCallBack(callBack);
                }
            });
        } else {
            String errorMsg = "参数不能为空，请检查";
            onErrorProcess(new ErrorEntity("3001", errorMsg, ""), callBack);
        }
    }

    @Override
    public void logout(final ILogoutCallBack callBack) {
        onShowLoadingDialogCallBack(callBack);
        // The observer is raw-typed because neither handler reads the reply data.
        subscribe(this.mLogoutModel.logout(), new AccountCenterBaseObserver() {
            @Override
            public void onError(ErrorEntity errorEntity) {
                // 清除数据
                BBAccountPersonalCenter.getDefault().updateUserInfo(null);
                // Clearing happens before error reporting, so the local session ends even when the
                // server call fails. The caller gets the error and never logoutSuccess.
                onErrorProcess(errorEntity, callBack);
            }

            @Override
            public void onData(BaseResponse response) {
                // A reply that is not a success neither clears the user nor notifies the caller.
                // Only onAfter runs.
                if (response.isSuccess()) {
                    // 清除数据
                    BBAccountPersonalCenter.getDefault().updateUserInfo(null);
                    if (callBack != null)
                        callBack.logoutSuccess();
                }
            }

            @Override
            public void onAfter() {
                onAfterCallBack(callBack);
            }

        });
    }
}

/*
 * Handles sign-up by email or phone and the redemption of a registration code, reporting results
 * to an IRegisterCallBack. Email and phone sign-up validate their input, show the loading dialog
 * and subscribe to RegisterModel's request. On success they store the returned UserBean through
 * BBAccountPersonalCenter.updateUserInfo and then call registerSuccess. registerActivity reports
 * instead through hideActivityEnter, getActivitySuccess and getActivityFail, and handles its own
 * errors rather than using onErrorProcess.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.base.util.VerifyUtil;
import com.ralbetec.android.account.personalcenter.BBAccountPersonalCenter;
import com.ralbetec.android.account.personalcenter.CheckOnlyDeviceReceiver;
import com.ralbetec.android.account.personalcenter.R;
import com.ralbetec.android.account.personalcenter.mvp.BasePersonalCenterPresenter;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.IRegister;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IRegisterCallBack;
import com.ralbetec.android.account.personalcenter.mvp.model.RegisterModel;
import com.ralbetec.android.base.AppContextProvider;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;
import com.ralbetec.jalnoren.network.encrypt.MD5;

public class RegisterPersonalCenterPresenter extends BasePersonalCenterPresenter implements IRegister {

    private RegisterModel registerModel;

    public RegisterPersonalCenterPresenter(FragmentActivity context) {
        super(context);
        registerModel = new RegisterModel();
    }

    @Override
    public void registerActivity(String regcode, final IRegisterCallBack registerCallBack) {
        // An empty or null code fails with 3001 before any dialog or request.
        if (TextUtils.isEmpty(regcode)) {
            onErrorProcess(new ErrorEntity("3001", "参数不能为空，请检查", ""), registerCallBack);
            return;
        }
        onShowLoadingDialogCallBack(registerCallBack);
        subscribe(registerModel.registerActivity(regcode), new AccountCenterBaseObserver<String>() {

            @Override
            public void onAfter() {
                onAfterCallBack(registerCallBack);
            }

            @Override
            public void onData(BaseResponse<String> data) {
                // On success the entry is hidden first, then success is reported.
                if (data.isSuccess()) {
                    if (registerCallBack != null) {
                        registerCallBack.hideActivityEnter();
                        registerCallBack.getActivitySuccess();
                    }
                }
            }

            @Override
            public void onError(ErrorEntity errorEntity) {
                // An empty message, or one containing 网络, is treated as a connection problem. With
                // no connection a fixed string resource is shown; otherwise the server's message
                // is shown if it has one. Any other message hides the entry instead.
                if (TextUtils.isEmpty(errorEntity.errMsg) || errorEntity.errMsg.contains("网络")) {
                    if (!NetworkUtils.isConnected(AppContextProvider.getContext())) {
                        registerCallBack.showToast(AppContextProvider.getContext().getString(R.string.account_center_no_net_tip));
                    } else {
                        if (!TextUtils.isEmpty(errorEntity.errMsg)) {
                            registerCallBack.showToast(errorEntity.errMsg);
                        }
                    }
                } else {
                    if (registerCallBack != null) {
                        registerCallBack.hideActivityEnter();
                    }
                }
                // getActivityFail runs on every error path, after the toast or the hide.
                registerCallBack.getActivityFail();
            }
        });

    }

    @Override
    public void registerEmail(String account, String pwd, final IRegisterCallBack callBack) {
        // The format check runs before the emptiness check. A failure goes to callBack.fail with
        // 3003 and skips onErrorProcess.
        if (!VerifyUtil.isEmail(account)) {
            if (callBack != null) {
                callBack.fail(new ErrorEntity("3003", "请检查邮箱是否正常", ""));
            }
            return;
        }
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
            // Here the third ErrorEntity argument is filled in, unlike the empty one used by the
            // other checks.
            onErrorProcess(new ErrorEntity("3001", "参数不能为空，请检查", "注册失败"), callBack);
            return;
        }
        onShowLoadingDialogCallBack(callBack);
        // The password is hashed with MD5 before it reaches the model, while registerPhone passes
        // pwd as given.
        subscribe(registerModel.registerEmail(account, MD5.md5(pwd)), new AccountCenterBaseObserver<UserBean>() {

            @Override
            public void onAfter() {
                onAfterCallBack(callBack);
            }

            @Override
            public void onData(BaseResponse<UserBean> data) {
                if (data.isSuccess()) {
                    UserBean userBean = data.getData();
                    BBAccountPersonalCenter.getDefault().updateUserInfo(userBean);
                    if (callBack != null) {
                        callBack.registerSuccess();
                    }
                }
            }

            @Override
            public void onError(ErrorEntity errorEntity) {
                onErrorProcess(errorEntity, callBack);
            }
        });
    }

    @Override
    public void registerPhone(String account, String msgCode, String pwd, final IRegisterCallBack callBack) {
        // Account, message code and password are all required. Any empty one fails with 3001.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(msgCode) || TextUtils.isEmpty(pwd)) {
            onErrorProcess(new ErrorEntity("3001", "参数不能为空，请检查", "注册失败"), callBack);
            return;
        }
        onShowLoadingDialogCallBack(callBack);
        subscribe(registerModel.registerPhone(account, msgCode, pwd), new AccountCenterBaseObserver<UserBean>() {

            @Override
            public void onAfter() {
                onAfterCallBack(callBack);
            }

            @Override
            public void onData(BaseResponse<UserBean> data) {
                if (data.isSuccess()) {
                    // 通知 CheckOnlyDeviceReceiver
                    Intent intent = new Intent(AppContextProvider.getContext(), CheckOnlyDeviceReceiver.class);
                    // The broadcast goes out before the user is stored and before registerSuccess
                    // is called.
                    AppContextProvider.getContext().sendBroadcast(intent);

                    UserBean userBean = data.getData();
                    // The server's bean is stored as returned.
                    BBAccountPersonalCenter.getDefault().updateUserInfo(userBean);
                    if (callBack != null) {
                        callBack.registerSuccess();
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

/*
 * Account module exposed through an ARouter route. User queries read the user from AccountPao,
 * while isLogin checks the serialized user string from BBAccountCenter instead. The two boolean
 * queries go to JalnorenAccountConfig, and lifecycle calls go to PluginLifecycleHelper. Login,
 * logout and user refresh run through LoginHelper or a refresh presenter, and the dialog getters
 * build and show a new dialog on each call.
 */
package com.ralbetec.jalnoren.account.jalnoren;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnoren.aroter.interfaces.PluginLifecycleHelper;
import com.jalnoren.plugins.pao.AccountPao;
import com.jalnoren.utils.RxBus;
import com.jalnoren.color.utils.ToastUtil;
import com.ralbetec.android.account.base.BBAccountCenter;
import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.personalcenter.mvp.persent.RefreshPersonalCenterPresenter;
import com.ralbetec.android.base.AppContextProvider;
import com.ralbetec.android.base.log.AppLogger;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.android.util.Utils;
import com.ralbetec.jalnoren.account.jalnoren.login.Login;
import com.ralbetec.jalnoren.account.jalnoren.login.LogoutDialog;
import com.ralbetec.jalnoren.account.jalnoren.login.ModifyPasswordDialog;
import com.ralbetec.jalnoren.account.jalnoren.login.SetupPasswordDialog;
import com.ralbetec.jalnoren.account.jalnoren.login.member.MemberChangePhoneCheckDialog;
import com.ralbetec.jalnoren.account.jalnoren.login.member.MemberModifyPasswordDialog;
import com.ralbetec.jalnoren.account.jalnoren.login.member.MemberSetupPasswordDialog;
import com.ralbetec.jalnoren.account.jalnoren.login.normal.ChangePhoneCheckDialog;
import com.ralbetec.jalnoren.account.core.interfaces.IJalnorenAccountModule;
import com.ralbetec.jalnoren.account.core.interfaces.ICheckUserCallback;
import com.ralbetec.jalnoren.baseservice.account.interfaces.ILogin;
import com.ralbetec.jalnoren.newaccount.AccountRxBusEventConstant;
import com.ralbetec.jalnoren.newaccount.callback.BaseLoginCallBack;
import com.ralbetec.jalnoren.newaccount.callback.BaseLogoutCallBack;
import com.ralbetec.jalnoren.newaccount.callback.BaseRefreshCallBack;
import com.ralbetec.jalnoren.newaccount.repository.LoginHelper;

/**
 * Description : 账号模块
 */
@Route(path = "/Plugin_Account/JalnoRenAccount")
public class JalnorenAccountModule implements IJalnorenAccountModule {

    @Override
    public boolean isLogin() {
        // Logged in means the serialized user string is non-empty; null and "" both count as
        // logged out.
        String userBeman = BBAccountCenter.getUserBeanToStringForIPC();
        return !TextUtils.isEmpty(userBeman);
    }

    @Override
    public boolean isMembers() {
        return AccountPao.isPaid();
    }

    @Nullable
    @Override
    public UserBean getUserInfo() {
        return AccountPao.getUserBean();
    }

    @Nullable
    @Override
    public String getAccountId() {
        // Returns "" rather than null when AccountPao has no user, despite the annotation;
        // otherwise it returns the account ID converted with String.valueOf.
        UserBean userBean = getUserInfo();
        if (null != userBean) {
            return String.valueOf(userBean.getAccountID());
        }
        return "";
    }

    @Nullable
    @Override
    public String getAccountSign() {
        // Same fallback as getAccountId: "" with no user, otherwise the user's share sign.
        UserBean userBean = getUserInfo();
        if (null != userBean) {
            return userBean.getShareSign();
        }
        return "";
    }

    @Nullable
    @Override
    public String getAccountSignType() {
        // Returns the user's account ID code, with the same "" fallback.
        UserBean userBean = getUserInfo();
        if (null != userBean) {
            return userBean.getAccountIDCode();
        }
        return "";
    }

    @Override
    public boolean isLogHasExpired(boolean el) {
        // Both boolean queries pass their flag unchanged to the config singleton's method of the
        // same name.
        return JalnorenAccountConfig.INSTANCE.isLogHasExpired(el);
    }

    @Override
    public boolean isAccountEach(boolean ea) {
        return JalnorenAccountConfig.INSTANCE.isAccountEach(ea);
    }

    @Override
    public void init(Context context) {
        // Each lifecycle call passes this module itself to PluginLifecycleHelper.
        PluginLifecycleHelper.init(this, context);
    }

    @Override
    public void permissionAgreeInit() {
        PluginLifecycleHelper.permissionAgreeInit(this);
    }

    @Override
    public void release() {
        PluginLifecycleHelper.release(this);
    }

    @Override
    public void checkUser(@Nullable ICheckUserCallback checkUserCallback) {
        // Answers synchronously from AccountPao's user: onSuccess receives it, or onError receives
        // code 0 and a fixed expiry message. A null callback makes the call a no-op.
        UserBean userBean = getUserInfo();
        if (null != userBean) {
            if (null != checkUserCallback) {
                checkUserCallback.onSuccess(userBean);
            }
        } else {
            if (null != checkUserCallback) {
                checkUserCallback.onError(0, "账号已过期");
            }
        }
    }

    @Override
    public void initAccountData() {
        JalnorenAccountCallback.INSTANCE.onInitAccountData();
    }

    @NonNull
    @Override
    public ILogin login() {
        // Each call returns a new Login; nothing is kept here.
        return new Login();
    }

    @Override
    public void logout() {
        // The empty anonymous subclass keeps only BaseLogoutCallBack's default handling, so this
        // method reports no outcome to its caller.
        LoginHelper.get().logout(new BaseLogoutCallBack() {
        });
    }

    @Override
    public void getSetupPasswordDialog(@NonNull Context context) {
        new SetupPasswordDialog(context).show();
    }

    @Override
    public void getModifyPasswordDialog(@NonNull Context context) {
        new ModifyPasswordDialog(context).show();
    }

    @Override
    public void getChangePhoneDialog(@NonNull Context context) {
        new ChangePhoneCheckDialog(context).show();
    }

    @Override
    public void getLogoutDialog(@NonNull Context context) {
        new LogoutDialog(context).show();
    }

    @Override
    public void getMemberSetupPasswordDialog(@NonNull Context context) {
        new MemberSetupPasswordDialog(context).show();
    }

    @Override
    public void getMemberModifyPasswordDialog(@NonNull Context context) {
        new MemberModifyPasswordDialog(context).show();
    }

    @Override
    public void getMemberChangePhoneDialog(@NonNull Context context) {
        new MemberChangePhoneCheckDialog(context).show();
    }

    @Override
    public void updateUserInfo() {
        // Both update methods return silently when there is no user, and show a short toast and
        // send no request when offline.
        if (null == getUserInfo()) {
            return;
        }
        if (!NetworkUtils.isConnected(AppContextProvider.getAppContext())) {
            ToastUtil.showToastShort("当前无网络，请检查网络设置。");
            return;
        }
        AppLogger.log("===BabybusAccountModule===刷新用户信息！");
        // loginAuto fetches the user again; on success the result is stored under the
        // "loginAuto_update" tag, and failures go to the base callback.
        LoginHelper.get().loginAuto(new BaseLoginCallBack() {
            @Override
            public void loginSuccess(UserBean userBean) {
                // Calls super first so the base callback's success handling still runs before the
                // store.
                super.loginSuccess(userBean);
                AccountPao.updateUserInfo("loginAuto_update", userBean);
            }
        });
    }

    @Override
    public void updateUserInfoForVip() {
        if (null == getUserInfo()) {
            return;
        }
        if (!NetworkUtils.isConnected(AppContextProvider.getAppContext())) {
            ToastUtil.showToastShort("当前无网络，请检查网络设置。");
            return;
        }
        // The refresh starts 500 ms later on the UI thread, so the user and network checks above
        // apply at call time, not when the refresh runs.
        Utils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                AppLogger.log("===JalnorenAccountModule===购买Vip刷新用户信息！");
                // Built with a null view and used only for this one refresh.
                RefreshPersonalCenterPresenter refreshPersonalCenterPresenter = new RefreshPersonalCenterPresenter(null);
                refreshPersonalCenterPresenter.loginRefresh(new BaseRefreshCallBack(){
                    @Override
                    public void refreshVipSuccess(UserBean userBean) {
                        AccountPao.updateUserInfo("loginRefresh", userBean);
                        // Listeners on ACCOUNT_REFRESH get the user as JSON on success and an
                        // empty string on failure, so an empty payload marks a failed refresh.
                        RxBus.get().post(AccountRxBusEventConstant.ACCOUNT_REFRESH, GsonUtils.toJson(userBean));
                    }

                    @Override
                    public void fail(String errorCode, String errorMessage) {
                        super.fail(errorCode, errorMessage);
                        RxBus.get().post(AccountRxBusEventConstant.ACCOUNT_REFRESH, "");
                    }
                });
            }
        }, 500);
    }
}

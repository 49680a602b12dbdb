/*
 * Adds login defaults on top of BaseCallBack. A successful login is announced both on RxBus and to
 * the account listener, while unregistered or deletion-pending accounts only get a toast of the
 * server message.
 */
package com.ralbetec.jalnoren.newaccount.callback;

import com.jalnoren.utils.RxBus;
import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.ILoginCallBack;
import com.ralbetec.android.base.AppContextProvider;
import com.ralbetec.android.base.util.AppLogger;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.android.util.ToastUtil;
import com.ralbetec.jalnoren.account.jalnoren.JalnorenAccountCallback;
import com.ralbetec.jalnoren.newaccount.AccountRxBusEventConstant;

/**
 * @desc 用户登录相关
 */

public abstract class BaseLoginCallBack extends BaseCallBack implements ILoginCallBack {

    public static final String TAG = "BaseLoginCallBack";

    @Override
    public void needBindPhone() {
        AppLogger.debug(TAG, "needBindPhone");
    }

    @Override
    public void loginSuccess(UserBean userBean) {
        // Subscribers to ACCOUNT_LOGIN get the user as a JSON string rather than the UserBean
        // object, and the bus post runs before the listener is told.
        RxBus.get().post(AccountRxBusEventConstant.ACCOUNT_LOGIN, GsonUtils.toJson(userBean));
        JalnorenAccountCallback.INSTANCE.getAccountListener().loginStateChange(true);
    }

    @Override
    public void unRegister(String msg) {
        ToastUtil.showToast2(AppContextProvider.getContext(), msg);
    }

    @Override
    public void accountApplyDelete(String msg) {
        ToastUtil.showToast2(AppContextProvider.getContext(), msg);
    }
}

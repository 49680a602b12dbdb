/*
 * Treats both a failed and a successful logout as logged out: each posts ACCOUNT_LOGOUT with true
 * on RxBus and reports false to the account listener.
 */
package com.ralbetec.jalnoren.newaccount.callback;

import com.jalnoren.utils.RxBus;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.ILogoutCallBack;
import com.ralbetec.android.base.util.AppLogger;
import com.ralbetec.android.base.util.PreferenceHelper;
import com.ralbetec.jalnoren.account.jalnoren.JalnorenAccountCallback;
import com.ralbetec.jalnoren.newaccount.AccountRxBusEventConstant;

/**
 * @desc 登出接口回调
 */
public abstract class BaseLogoutCallBack extends BaseCallBack implements ILogoutCallBack {

    public static final String TAG = "BaseLogoutCallBack";

    /**
     * Overrides the logging-only default from BaseCallBack, so a logout error is still reported as
     * a logout.
     */
    @Override
    public void fail(String errCode, String errDesc) {
        RxBus.get().post(AccountRxBusEventConstant.ACCOUNT_LOGOUT, true);
        JalnorenAccountCallback.INSTANCE.getAccountListener().loginStateChange(false);
    }

    @Override
    public void deleteAccountSuccess() {
        AppLogger.debug(TAG, "deleteAccountSuccess");
    }

    @Override
    public void logoutSuccess() {
        AppLogger.debug(TAG, "logoutSuccess");
        // 通知
        RxBus.get().post(AccountRxBusEventConstant.ACCOUNT_LOGOUT, true);
        JalnorenAccountCallback.INSTANCE.getAccountListener().loginStateChange(false);
        // Only the success path clears this flag in the game's shared preferences file; the fail
        // path leaves it as it was.
        PreferenceHelper.getInstance("Cocos2dxPrefsFile").put("HAVE_RECEIVE_REWARD_KEY", false);
    }
}

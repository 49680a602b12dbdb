/*
 * Gives SMS code callbacks BaseCallBack's defaults, with send success and check success only
 * logged.
 */
package com.ralbetec.jalnoren.newaccount.callback;

import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.ISmsCodeCallBack;
import com.ralbetec.android.base.util.AppLogger;

public abstract class BaseSmsCodeCallBack extends BaseCallBack implements ISmsCodeCallBack {

    public static final String TAG = "BaseSmsCodeCallBack";

    @Override
    public void sendSmsCodeSuccess(String string) {
        AppLogger.debug(TAG, "sendSmsCodeSuccess");
    }

    @Override
    public void smsCheckPass() {
        AppLogger.debug(TAG, "smsCheckPass");
    }
}

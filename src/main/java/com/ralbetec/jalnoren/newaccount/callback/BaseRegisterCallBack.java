/*
 * Gives register callbacks BaseCallBack's defaults and makes the activity-related hooks only write
 * debug logs under this class's TAG.
 */
package com.ralbetec.jalnoren.newaccount.callback;

import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IRegisterCallBack;
import com.ralbetec.android.base.util.AppLogger;

public abstract class BaseRegisterCallBack extends BaseCallBack implements IRegisterCallBack {

    public static final String TAG = "BaseRegisterCallBack";

    /**
     * The success, failure and hide hooks all behave alike here: each writes one debug line and
     * has no other effect.
     */
    @Override
    public void getActivitySuccess() {
        AppLogger.debug(TAG, "getActivitySuccess");
    }

    @Override
    public void getActivityFail() {
        AppLogger.debug(TAG, "getActivityFail");
    }

    @Override
    public void hideActivityEnter() {
        AppLogger.debug(TAG, "hideActivityEnter");
    }

}

/*
 * Gives refresh callbacks BaseCallBack's logging, toast and error-forwarding defaults, adding only
 * its own TAG.
 */
package com.ralbetec.jalnoren.newaccount.callback;

import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IRefreshCallBack;

/**
 * @desc 接口回调基类
 */

public abstract class BaseRefreshCallBack extends BaseCallBack implements IRefreshCallBack {

    public static final String TAG = "BaseRefreshCallBack";

}

/*
 * Binds the modify callback interface to BaseCallBack's defaults without adding behavior.
 */
package com.ralbetec.jalnoren.newaccount.callback;

import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IModifyCallBack;

public abstract class BaseModifyCallBack extends BaseCallBack implements IModifyCallBack {

    public static final String TAG = "BaseModifyCallBack";
}

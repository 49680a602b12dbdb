/*
 * Callback for registration success and for fetching an activity: success, failure, or a request
 * to hide its entry.
 */
package com.ralbetec.android.account.personalcenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

public interface IRegisterCallBack extends ICallBack {
    void registerSuccess();

    void getActivitySuccess();

    void getActivityFail();

    void hideActivityEnter();
}

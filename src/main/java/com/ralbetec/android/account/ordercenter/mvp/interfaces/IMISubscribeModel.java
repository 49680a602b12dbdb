/*
 * Subscription lookup and cancellation, both keyed by an int package ID.
 */
package com.ralbetec.android.account.ordercenter.mvp.interfaces;

import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ISearchSubscribeStatusCallback;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.IUnSubscribeCallBack;

public interface IMISubscribeModel {

    /**
     * On failure, subscribeSearchFail echoes the packageID next to the message and retry count.
     */
    void searchSubscribeOrder(int packageID, ISearchSubscribeStatusCallback iSearchSubscribeStatusCallback);

    void unSubscribe(int packageID, IUnSubscribeCallBack iUnSubscribeCallBack);
}

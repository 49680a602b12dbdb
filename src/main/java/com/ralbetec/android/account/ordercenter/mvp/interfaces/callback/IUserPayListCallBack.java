/*
 * Delivers the string list that UserMediaPayServerListBean also holds.
 */
package com.ralbetec.android.account.ordercenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;
import java.util.List;

public interface IUserPayListCallBack extends ICallBack {
    void userPayListCallBack(List<String> list);
}

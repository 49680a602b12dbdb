/*
 * Callbacks for the outcome of an order binding check: bound with a possibly null user, not bound,
 * onApplyDelete, a login message, or an error.
 */
package com.jalnoren.service.api.subscribe.interfaces;

import androidx.annotation.Nullable;

import com.jalnoren.service.api.account.bean.UserBean;

public interface OrderBindCheckCallBack {
    void onBind(@Nullable UserBean userBean);

    void onNotBind();

    void onApplyDelete(String errorMsg);

    void onLogin(String message);

    void onError(String errorMsg);
}

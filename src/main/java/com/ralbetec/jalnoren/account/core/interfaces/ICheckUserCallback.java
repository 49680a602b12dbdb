package com.ralbetec.jalnoren.account.core.interfaces;

import com.ralbetec.android.account.base.bean.UserBean;

/**
 * 用户信息回调
 */
public interface ICheckUserCallback {
    /**
     * 失败
     * @param code 错误码
     * @param msg 错误信息
     */
    void onError(int code,String msg);

    /**
     * 成功
     * @param userBean 用户信息
     */
    void onSuccess(UserBean userBean);
}

package com.ralbetec.android.account.base.interfaces.callback;

import com.ralbetec.jalnoren.network.bean.ErrorEntity;

/** 回调类接口 */
public interface ICallBack {
    /** 请求错误回调 */
    void fail(ErrorEntity errorEntity);

    /** 完整的后台错误提示信息回调 */
    void fullErrorInfo(ErrorEntity errorEntity);

    /** 隐藏加载圈的回调 */
    void hideLoadingDialog();

    /** 是否需要重新登录的回调 */
    void reLogin();

    /** 结束回调 */
    void onAfter();

    /** 是否需要短信验证码校验接口的请求 */
    void needSmsCodeCheckLogin();

    /** UI Toast 提示回调 */
    void showToast(String errorMessage);

    /** 显示加载圈的回调 */
    void showLoadingDialog();
}

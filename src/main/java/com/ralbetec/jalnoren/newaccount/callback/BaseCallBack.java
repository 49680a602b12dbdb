/*
 * Gives account request callbacks default behavior. Most hooks only write a debug log, reLogin
 * shows a toast, and the structured fail(ErrorEntity) is turned into the two-argument
 * fail(errCode, errDesc) that subclasses override.
 */
package com.ralbetec.jalnoren.newaccount.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;
import com.ralbetec.android.base.AppContextProvider;
import com.ralbetec.android.base.util.AppLogger;
import com.ralbetec.android.util.ToastUtil;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

public abstract class BaseCallBack implements ICallBack {

    /**
     * An instance field, so the base methods here always log as BaseCallBack even in subclasses;
     * the subclasses' own static TAG fields only apply to their own code.
     */
    String TAG = "BaseCallBack";

    @Override
    public void onAfter() {
        AppLogger.debug(TAG, "onAfter");

    }

    //显示加载动画
    @Override
    public void showLoadingDialog() {
        AppLogger.debug(TAG, "showLoadingDialog");
    }

    //隐藏加载动画
    @Override
    public void hideLoadingDialog() {
        AppLogger.debug(TAG, "hideLoadingDialog");
    }

    //接口失败需要自定义实现返回错误码和错误信息的结果回调，为了区别于fail(errCode,errDesc)放在后面。
    @Override
    public void fail(ErrorEntity errorBean) {
        AppLogger.debug(TAG, "fail");
        // errType becomes errCode and errMsg becomes errDesc; a null errorBean throws
        // NullPointerException here.
        fail(errorBean.errType, errorBean.errMsg);
    }

    @Override
    public void fullErrorInfo(ErrorEntity errorBean) {
        AppLogger.debug(TAG, "fullErrorInfo");

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void reLogin() {
        ToastUtil.showToast2(AppContextProvider.getContext(), "请重新登录");
    }

    @Override
    public void needSmsCodeCheckLogin() {

    }

    public void fail(String errCode, String errDesc) {
        AppLogger.debug(TAG, "fail-1");

    }


}

/*
 * Static helpers that fold the BaseView calls into fewer states: empty results show the error
 * view, and the loading dialog calls become the loading and content views.
 */
package com.jalnoren.color.base.activity.mvp;

import android.text.TextUtils;

import com.ralbetec.jalnoren.network.bean.ErrorEntity;

/**
 * BaseView 的公共实现：空数据与网络错误都落到错误页（可重试），加载框用加载页表示
 */
public final class BaseViewActions {

    private BaseViewActions() {
    }

    /**
     * The code is ignored; empty results are shown as an error page.
     */
    public static void showEmptyStatus(BaseView view, int code) {
        view.showErrorView();
    }

    public static void showEmptyStatusWithMessage(BaseView view, int code, String msg) {
        view.showErrorView(msg);
    }

    public static void showNetworkError(BaseView view, ErrorEntity error) {
        if (error == null) {
            view.showErrorView();
            return;
        }
        // When errMsg is null or "", message is shown instead.
        view.showErrorView(TextUtils.isEmpty(error.errMsg) ? error.message : error.errMsg);
    }

    public static void showLoadingMessage(BaseView view, String msg) {
        view.showLoadingView();
    }

    public static void dismissLoadingDialog(BaseView view) {
        view.showContentView();
    }
}

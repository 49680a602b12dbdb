/*
 * Callbacks a presenter uses to switch the page between content, loading, error and empty states,
 * and to show or hide a loading dialog.
 */
package com.ralbetec.android.mvp.ifs;

import com.ralbetec.jalnoren.network.bean.ErrorEntity;

/**
 * 页面的状态显示。
 */
public interface IBaseView {

    void showContentView();

    void showLoadingView();

    void showErrorView();

    void showErrorView(String msg);

    void showEmptyView(int code);

    void showEmptyView(int code, String msg);

    void showErr(ErrorEntity err);

    void showLoadingDialog(String msg);

    void hideLoadingDialog();
}

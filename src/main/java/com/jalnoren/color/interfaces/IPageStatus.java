package com.jalnoren.color.interfaces;

/**
 * 页面加载状态
 */
public interface IPageStatus {

    /**
     * 展示加载
     */
    void showPageLoadingView(String classPath);

    /**
     * 隐藏加载
     */
    void hidePageLoadingView();
}

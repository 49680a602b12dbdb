/*
 * Shows or hides a page loading view, tagged with a provider string.
 */
package com.jalnoren.interfaces;

public interface IPageStatus {
    /**
     * 隐藏页面加载
     */
    void hidePageLoadingView();

    /**
     * 显示页面加载
     * @param provider
     */
    void showPageLoadingView(String provider);
}

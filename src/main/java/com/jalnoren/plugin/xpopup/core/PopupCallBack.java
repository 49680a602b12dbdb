/*
 * Receives the popup object when it is shown and when it is dismissed.
 */
package com.jalnoren.plugin.xpopup.core;

/**
 * Description：弹窗回调接口
 */
public interface PopupCallBack<T> {

    void onDismiss(T t);

    void onShow(T t);
}

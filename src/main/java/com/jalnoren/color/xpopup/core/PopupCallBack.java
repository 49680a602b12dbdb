/*
 * Callback that is handed the popup object when it is shown and when it is dismissed.
 */
package com.jalnoren.color.xpopup.core;

/**
 * 窗口事件 Callback
 */
public interface PopupCallBack<T> {

    void onShow(T popup);

    void onDismiss(T popup);

}

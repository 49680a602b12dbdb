/*
 * Single-method callback that receives a popup's new visibility as an int.
 */
package com.jalnoren.color.xpopup.core;

/**
 * Description：封装 Dialog 类库
 */
public interface OnPopupVisibilityListener {

    void onVisibilityChanged(int visibility);
}

package com.jalnoren.plugin.xpopup.core;

/**
 * Description：弹窗可见性监听
 */
public interface OnPopupVisibilityListener {

    /**
     * 可见性改变
     *
     * @param visibility
     */
    void onVisibilityChanged(int visibility);
}

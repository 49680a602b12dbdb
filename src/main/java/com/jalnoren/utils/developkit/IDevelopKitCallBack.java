package com.jalnoren.utils.developkit;

/**
 * Notifies the host when development settings change.
 */
public interface IDevelopKitCallBack {

    /**
     * 全局参数 -- 预览模式变化
     * @param isOpen
     */
    void onPreviewMode(boolean isOpen);

    /**
     * 最小空间变化
     * @param size
     */
    void onSDMinSize(long size);

    /**
     * AppDebug变化
     * @param isOpen
     */
    void onAppDebug(boolean isOpen);
}

package com.jalnoren.utils.developkit;

/**
 * Reads the current development settings.
 */
public interface IDevelopKitGetter {

    /**
     * 获取预览模式
     * @return 是否打开
     */
    boolean isPreviewMode();

    /**
     * 获取SD卡空间最小限制
     * @return 最小空间
     */
    long getSDMinSize();

    /**
     * 获取AppDebug是否打开
     * @return 是否打开
     */
    boolean isAppDebug();
}

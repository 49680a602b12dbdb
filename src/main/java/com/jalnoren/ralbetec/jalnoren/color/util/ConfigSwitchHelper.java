/*
 * Static feature switches for the coloring module: the sticker-page switch is a constant, while
 * the publish switch is read from the share config.
 */
package com.jalnoren.ralbetec.jalnoren.color.util;

import com.jalnoren.color.app.inithelper.config.ConfigInitHelper;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class ConfigSwitchHelper {
    @NotNull
    public static final ConfigSwitchHelper INSTANCE;

    /**
     * 是否关闭贴图页面，当前固定返回 false
     */
    @JvmStatic
    public static final boolean closeStickerPage() {
        return false;
    }

    /**
     * 当前版本是否关闭发布功能
     */
    @JvmStatic
    public static final boolean isClosePublish() {
        // Nothing is cached here, so each call goes back to the config helper singleton for the
        // current value.
        return ConfigInitHelper.getInstance().getShareConfigBean().publishCreationClose();
    }

    private ConfigSwitchHelper() {
    }

    static {
        INSTANCE = new ConfigSwitchHelper();
    }
}

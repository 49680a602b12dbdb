/*
 * Sticker entry switch: closeStickerPage is true only when isClose is exactly 1, and the default
 * is 0.
 */
package com.jalnoren.color.app.inithelper.config;

/**
 * 贴纸入口配置类
 */
public class StickerConfigBean extends BaseConfigBean {
    private int isClose = 0;

    public boolean closeStickerPage() {
        return isClose == 1;
    }
}

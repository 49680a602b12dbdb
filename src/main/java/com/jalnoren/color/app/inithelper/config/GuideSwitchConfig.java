/*
 * Server switches for the canvas guides, stored as one int per guide, each defaulting to 1.
 */
package com.jalnoren.color.app.inithelper.config;

/**
 * 画布引导服务端开关 配置类
 */
public class GuideSwitchConfig extends BaseConfigBean {
    /**
     * 填色引导开关
     */
    private int fillColor = 1;

    /**
     * 调节亮度引导开关
     */
    private int brightness = 1;

    /**
     * 特效
     */
    private int effect = 1;

    /**
     * 贴纸
     */
    private int sticker = 1;

    /**
     * Each *Enable method is true only when its value is exactly 1, so 0, 2 or -1 all turn that
     * guide off.
     */
    public boolean fillColorEnable() {
        return fillColor == 1;
    }

    public boolean brightnessEnable() {
        return brightness == 1;
    }

    public boolean effectEnable() {
        return effect == 1;
    }

    public boolean stickerEnable() {
        return sticker == 1;
    }
}

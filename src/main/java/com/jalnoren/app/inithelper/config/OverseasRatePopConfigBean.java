/*
 * Holds the settings of a rating popup: where it appears, how many times, its title and subtitle,
 * and a tips audio URL. The POSITION_* constants name the two showPosition codes. An unset
 * showPosition reads as 0 and matches neither of them.
 */
package com.jalnoren.app.inithelper.config;

import androidx.annotation.Keep;

@Keep
public class OverseasRatePopConfigBean extends BaseConfigBean {

    /**
     * Compare getShowPosition against these constants; setShowPosition accepts any int.
     */
    public static final int POSITION_GAME_BACK = 1;
    public static final int POSITION_PARENT = 2;

    //展示的位置 1：游戏退出后  2：隐私协议点击后
    private int showPosition;

    //展示的次数 1次 或者  2次
    private int showTimes;

    //标题
    private String title;

    //副标题
    private String subTitle;

    //提示语音url
    private String tipsAudioUrl;

    public int getShowPosition() {
        return showPosition;
    }

    /**
     * Returns the stored count; the field comment lists 1 or 2, but nothing here limits the value.
     */
    public int getShowTimes() {
        return showTimes;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTipsAudioUrl() {
        return tipsAudioUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setShowPosition(int showPosition) {
        this.showPosition = showPosition;
    }

    public void setShowTimes(int showTimes) {
        this.showTimes = showTimes;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTipsAudioUrl(String tipsAudioUrl) {
        this.tipsAudioUrl = tipsAudioUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

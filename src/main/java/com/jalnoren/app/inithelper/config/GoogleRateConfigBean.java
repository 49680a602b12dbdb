/*
 * Holds two int codes for a rating prompt: where it is shown, and which play-duration window
 * applies, as listed in the field comments. Unset fields read as 0, which matches neither listed
 * code.
 */
package com.jalnoren.app.inithelper.config;

import androidx.annotation.Keep;

@Keep
public class GoogleRateConfigBean extends BaseConfigBean {

    //展示情况 1：游戏中弹出  2：隐私协议点击后
    private int showPosition;

    //播放时长 1：5分钟内  2：3分钟后
    private int playDuration;


    public int getPlayDuration() {
        return playDuration;
    }

    public int getShowPosition() {
        return showPosition;
    }

    public void setPlayDuration(int playDuration) {
        this.playDuration = playDuration;
    }

    public void setShowPosition(int showPosition) {
        this.showPosition = showPosition;
    }
}

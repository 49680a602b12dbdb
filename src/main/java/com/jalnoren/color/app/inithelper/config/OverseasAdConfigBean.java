package com.jalnoren.color.app.inithelper.config;

import androidx.annotation.Keep;

/**
 * 配置类 Overseas
 */
@Keep
public class OverseasAdConfigBean extends BaseConfigBean {

    /**
     * 奖励视频开始播放后最少app启动的次数
     */
    public int rewardMinAppStartTimes = 2;

    /**
     * 插屏视频广告每隔多少秒显示一次
     */
    public int interstitialIntervalSecondsShow = 240;
}

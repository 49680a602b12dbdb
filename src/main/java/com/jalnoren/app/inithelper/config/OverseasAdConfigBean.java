/*
 * Ad pacing defaults: rewardMinAppStartTimes is 2, and interstitials are spaced 240 seconds, or 4
 * minutes, apart.
 */
package com.jalnoren.app.inithelper.config;

import androidx.annotation.Keep;

@Keep
public class OverseasAdConfigBean extends BaseConfigBean {
    //应用启动次数
    public int rewardMinAppStartTimes = 2;
    //插屏广告展示间隔 单位： s
    public int interstitialIntervalSecondsShow = 240;
}

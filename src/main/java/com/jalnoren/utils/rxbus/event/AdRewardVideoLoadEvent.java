/*
 * Carries whether a rewarded video ad loaded, and logs that result under the ad log tag as soon as
 * it is constructed.
 */
package com.jalnoren.utils.rxbus.event;

import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;

/**
 * Description 激励广告加载结果事件
 */
public class AdRewardVideoLoadEvent {
    public boolean success; // 加载是否成功

    public AdRewardVideoLoadEvent(boolean success) {
        this.success = success;
        KidsLogUtil.d(KidsLogTag.KIS_AD_LOG, "激励广告加载结果事件：" + success);
    }
}

package com.ralbetec.jalnoren.ad.strategy.type.rewardvideo;

import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;

/** Show-time events of a reward video ad. */
public interface RewardVideoAdEventListener extends BaseAdEventListener {
    /**
     * Empty by default, so implementers override it only when they need completion.
     */
    default void onVideoComplete(BAdInfo adInfo) {
    }
}

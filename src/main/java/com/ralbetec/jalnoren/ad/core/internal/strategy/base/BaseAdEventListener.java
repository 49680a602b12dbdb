package com.ralbetec.jalnoren.ad.core.internal.strategy.base;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.BAdInfo;

/**
 * Show-time events of one loaded ad, handed from the mediation layer to the caller's ad object.
 */
public interface BaseAdEventListener {
    /**
     * Every event has an empty default, so implementers override only the events they care about.
     */
    default void onShow(BAdInfo adInfo) {
    }

    default void onClick(BAdInfo adInfo) {
    }

    default void onClose(BAdInfo adInfo) {
    }

    default void onRenderFail(BAdInfo adInfo, AdError adError) {
    }

    default void onSkip(BAdInfo adInfo) {
    }

    default void onTimeOver(BAdInfo adInfo) {
    }

    default void onVideoCached(BAdInfo adInfo) {
    }

    default void onReward(BAdInfo adInfo) {
    }
}

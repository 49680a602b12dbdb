package com.ralbetec.jalnoren.ad.strategy.api;

import com.ralbetec.jalnoren.ad.core.BAdInfo;

/**
 * Every callback has an empty default, so a listener overrides only the events it needs.
 */
public interface BRewardVideoListener extends BBaseListener {
    default void onVideoCached(BAdInfo bAdInfo) {
    }

    default void onVideoComplete(BAdInfo bAdInfo) {
    }

    default void onSkip(BAdInfo bAdInfo) {
    }

    /** The child watched enough: the reward is earned. */
    default void onReward(BAdInfo bAdInfo) {
    }
}

package com.ralbetec.jalnoren.ad.strategy.server.bean;

/** Reward video settings in a placement's config value. */
public class AdFillRewardedVideoBean {
    /**
     * Left unset, skipButtonTime stays 0.
     */
    public int skipButtonTime;
}

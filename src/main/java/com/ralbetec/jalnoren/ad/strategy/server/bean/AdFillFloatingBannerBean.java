package com.ralbetec.jalnoren.ad.strategy.server.bean;

/** Floating banner settings in a placement's config value. */
public class AdFillFloatingBannerBean {
    /**
     * Left unset, showTime stays 0.
     */
    public int showTime;
}

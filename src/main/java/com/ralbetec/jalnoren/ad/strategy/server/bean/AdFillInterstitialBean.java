package com.ralbetec.jalnoren.ad.strategy.server.bean;

/** Interstitial settings in a placement's config value; closeType 1 closes by itself. */
public class AdFillInterstitialBean {
    public int showTime;
    /**
     * Left unset, closeType stays 0, which is not the self-closing value.
     */
    public int closeType;
    public int isFullViewClick;
}

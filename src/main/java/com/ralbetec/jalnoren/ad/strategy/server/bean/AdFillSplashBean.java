package com.ralbetec.jalnoren.ad.strategy.server.bean;

/** Splash settings in a placement's config value; showTime in seconds. */
public class AdFillSplashBean {
    /**
     * Seconds; left unset, it stays 0.
     */
    public int showTime;
    public int isFullScreenClick;
}

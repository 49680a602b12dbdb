package com.ralbetec.jalnoren.ad.strategy.server.bean;

/** Full-screen video settings in a placement's config value. */
public class AdFillFullVideoBean {
    /**
     * Left unset, skipButtonTime stays 0.
     */
    public int skipButtonTime;
}

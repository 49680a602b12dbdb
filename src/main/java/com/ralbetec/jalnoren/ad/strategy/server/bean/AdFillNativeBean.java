package com.ralbetec.jalnoren.ad.strategy.server.bean;

/** Native ad settings in a placement's config value. */
public class AdFillNativeBean {
    /**
     * Left unset, showTime stays 0.
     */
    public int showTime;
}

package com.ralbetec.jalnoren.ad.strategy.server.bean;

/** Banner settings in a placement's config value; prices in cents, refresh in seconds. */
public class AdFillBannerBean {
    /**
     * Fields left unset stay 0.
     */
    public int highPrice;
    public int midPrice;
    public int highPriceAutoRefresh;
    public int midPriceAutoRefresh;
}

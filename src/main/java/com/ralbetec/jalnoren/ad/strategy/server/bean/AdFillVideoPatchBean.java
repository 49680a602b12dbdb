package com.ralbetec.jalnoren.ad.strategy.server.bean;

/** Video patch settings in a placement's config value; times in seconds, flags 1 on. */
public class AdFillVideoPatchBean {
    public int picShowTime;
    public int videoShowTime;
    public int skipButtonTime;
    /**
     * Flags left unset stay 0, which is off.
     */
    public int picIsSkip;
    public int videoIsSkip;
    public int isSound;
    public int isFullViewClick;
}

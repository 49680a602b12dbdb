package com.ralbetec.jalnoren.ad.core.bean;

/** The outcome of a bid for the network that took part: whether it won, and the prices. */
public class AdBiddingResult {
    /**
     * Immutable: all three fields are final and set only in the constructor.
     */
    public final boolean win;
    public final float winPrice;
    public final float secondPrice;

    public AdBiddingResult(boolean win, float winPrice, float secondPrice) {
        this.win = win;
        this.winPrice = winPrice;
        this.secondPrice = secondPrice;
    }
}

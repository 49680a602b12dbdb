/*
 * An immutable bid outcome built only through the two factories. success carries a price, a
 * creative id and two opaque extras. fail carries only a message, with price 0 and the rest null.
 */
package com.ralbetec.jalnoren.ad.core;

/**
 * One client-side bid's outcome.
 */
public class BiddingResult {
    public final boolean isSuccess;
    public final double price;
    public final String creativeId;
    public final String errorMsg;
    public final Object extra1;
    public final Object extra2;

    /**
     * Private, so every instance comes from success or fail.
     */
    private BiddingResult(boolean isSuccess, double price, String creativeId, String errorMsg, Object extra1, Object extra2) {
        this.isSuccess = isSuccess;
        this.price = price;
        this.creativeId = creativeId;
        this.errorMsg = errorMsg;
        this.extra1 = extra1;
        this.extra2 = extra2;
    }

    public static BiddingResult success(double price, String creativeId, Object extra1, Object extra2) {
        return new BiddingResult(true, price, creativeId, null, extra1, extra2);
    }

    public static BiddingResult fail(String errorMsg) {
        return new BiddingResult(false, 0, null, errorMsg, null, null);
    }
}

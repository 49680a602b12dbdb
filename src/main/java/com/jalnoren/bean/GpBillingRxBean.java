package com.jalnoren.bean;

/**
 * Google Play billing news posted on RxBus under TAG: 1 connected, 2 not connected, 3 purchases
 * updated, 101 purchased, 102 not purchased.
 */
public class GpBillingRxBean {
    public static final String TAG = "GpBillingRxBean";

    /**
     * Defaults to 0, which is none of the listed states, until set.
     */
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}

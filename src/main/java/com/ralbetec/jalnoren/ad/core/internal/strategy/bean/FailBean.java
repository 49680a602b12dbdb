package com.ralbetec.jalnoren.ad.core.internal.strategy.bean;

/** Failures within the current hour, for a placement or for one ad source in it. */
public class FailBean {
    /**
     * All counts start at 0 for a new bean.
     */
    public int hourPlacementRequestCount;
    public int hourSourceRequestCount;
    public int hourSourceShowCount;
}

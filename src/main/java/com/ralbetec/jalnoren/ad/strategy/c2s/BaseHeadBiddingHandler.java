package com.ralbetec.jalnoren.ad.strategy.c2s;

import com.ralbetec.jalnoren.ad.core.BiddingResult;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;

/** Runs the bid of one ad unit of a request. */
public abstract class BaseHeadBiddingHandler {
    /**
     * The handler keeps the round it belongs to: its request id, placement, context and load
     * params.
     */
    protected final HeadBiddingRequest mRequest;

    protected BaseHeadBiddingHandler(HeadBiddingRequest request) {
        mRequest = request;
    }

    /**
     * The result arrives through the callback. On success the bid's price has been written on the
     * unit.
     */
    public abstract void startBidRequest(AdPlacement.AdUnit adUnit, IBiddingRequestCallback callback);

    /** Writes the bid's outcome on the unit. */
    protected abstract void processAdUnit(AdPlacement.AdUnit adUnit, BiddingResult biddingResult, long costTime);
}

/*
 * Fixed inputs of one placement's bidding round, set once in the constructor; a
 * BaseHeadBiddingHandler keeps the instance as mRequest and reads it for each unit it bids.
 */
package com.ralbetec.jalnoren.ad.strategy.c2s;

import android.content.Context;

import com.ralbetec.jalnoren.ad.strategy.common.LoadParams;

/** One placement request's bidding round. */
public class HeadBiddingRequest {
    public final String requestId;
    public final String placementId;
    public final Context context;
    public final LoadParams loadParams;

    public HeadBiddingRequest(String requestId, String placementId, Context context, LoadParams loadParams) {
        this.requestId = requestId;
        this.placementId = placementId;
        this.context = context;
        this.loadParams = loadParams;
    }
}

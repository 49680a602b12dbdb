package com.ralbetec.jalnoren.ad.strategy.c2s;

import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;

/** A unit's bid came back: its price is on the unit. */
public interface IBiddingRequestCallback {
    /**
     * The requestId names the round this answer belongs to.
     */
    void onSuccess(String requestId, AdPlacement.AdUnit adUnit);

    void onFailed(String requestId, AdPlacement.AdUnit adUnit);
}

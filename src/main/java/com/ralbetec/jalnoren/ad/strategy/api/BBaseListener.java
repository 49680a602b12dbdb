package com.ralbetec.jalnoren.ad.strategy.api;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.BAdInfo;

/** What happens to an ad the app loads and shows. */
public interface BBaseListener {
    /**
     * onLoad and onFail must be implemented; show, click and close are optional.
     */
    void onLoad(BAdInfo bAdInfo);

    void onFail(AdError adError);

    default void onShow(BAdInfo bAdInfo) {
    }

    default void onClick(BAdInfo bAdInfo) {
    }

    default void onClose(BAdInfo bAdInfo) {
    }
}

package com.ralbetec.jalnoren.ad.strategy.common;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;

import java.util.List;

/** The outcome of one placement load. */
public interface LoadListener {
    /**
     * The data may be null; the mediation manager passes it on as the network reported it.
     */
    void onLoad(AdParam.Base param, AdPlacement.AdUnit adUnit, List<AdNativeBean> data);

    void onFail(AdError adError);

    /** A refreshed ad loaded on its own (banner auto refresh). */
    default void onAutoRefreshLoad() {
    }
}

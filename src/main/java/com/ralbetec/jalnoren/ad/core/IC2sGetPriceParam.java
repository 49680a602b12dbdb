package com.ralbetec.jalnoren.ad.core;

import android.content.Context;

/** What a helper needs to run one client-side bid. */
public interface IC2sGetPriceParam {
    Context getContext();

    Context getLoadContext();

    AdParam.Base getParam();

    /**
     * JalnoRenAd.getBiddingPrice reports 50003 to this listener when there is no provider.
     */
    IAdListener.IBiddingListener getListener();
}

package com.ralbetec.jalnoren.ad.strategy.manager;

import com.ralbetec.jalnoren.ad.core.bean.AdAllPlacement;

/**
 * Placement config supplied by a distribution channel's own SDK. This app ships through no such
 * channel, so the request is answered with a failure and the server config is used.
 */
public class ThirdSdkManager {
    private static final ThirdSdkManager INSTANCE = new ThirdSdkManager();

    public static ThirdSdkManager getInstance() {
        return INSTANCE;
    }

    /**
     * Always answers onFail at once, on the calling thread; onSuccess is never called from here.
     */
    public void getAdAllPlacement(ThirdPlacementLoadListener listener) {
        if (listener != null) {
            listener.onFail("no channel sdk");
        }
    }

    /**
     * The methods are package-private, so only this package can implement them.
     */
    public abstract static class ThirdPlacementLoadListener {
        abstract void onFail(String reason);

        abstract void onSuccess(AdAllPlacement result);
    }
}

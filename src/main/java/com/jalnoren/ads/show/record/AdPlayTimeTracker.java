package com.jalnoren.ads.show.record;

import com.jalnoren.base.AppGlobal;

/**
 * The time the last ad was shown, shared by the ad kinds that space their shows by it.
 */
public final class AdPlayTimeTracker {

    private AdPlayTimeTracker() {
    }

    /** An ad just showed. */
    public static void updateTime() {
        // Wall-clock millis, so changing the device clock shifts the spacing.
        AppGlobal.setLong(AppGlobal.GlobalKey.KEY_AD_SHOW_TIME, System.currentTimeMillis());
    }
}

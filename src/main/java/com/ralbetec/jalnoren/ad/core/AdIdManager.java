package com.ralbetec.jalnoren.ad.core;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

/**
 * Test ("demo") ids of the ad networks, used instead of the real ones when the app asks for them
 * (AdConfig.useDemoIdForApp). No network here publishes demo ids the SDK knows, so the real ids stay.
 */
class AdIdManager {

    /** The {appId, unitId} to use, or null to keep the given ones. */
    static String[] enableUseDemoId(String appId, String adUnitId, int hybridType, AdParam.Base param, AdProviderType type) {
        AdConfig config = JalnoRenAd.getInstance().getAdConfig();
        // A missing config, or the switch turned off, keeps the given ids.
        if (config == null || !config.isUseDemoIdForApp()) {
            return null;
        }
        // With the switch on, this only logs. Both paths return null, so the ids never change.
        LogUtil.i(() -> "no demo id for " + type + ", the real ids are used");
        return null;
    }
}

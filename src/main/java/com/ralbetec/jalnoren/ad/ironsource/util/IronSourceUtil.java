package com.ralbetec.jalnoren.ad.ironsource.util;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;

public class IronSourceUtil {

    /** The network's error as one message for the SDK's callbacks. */
    public static String handleErrorMessage(int errorCode, String errorMessage) {
        // A null message leaves only the code, e.g. "ironSource 3: ".
        return "ironSource " + errorCode + ": " + (errorMessage == null ? "" : errorMessage);
    }

    /** The ad's revenue (per impression) becomes the unit's price, per mille. */
    public static void setPrice(AdPlacement.AdUnit adUnit, AdInfo adInfo) {
        if (adUnit == null || adInfo == null || adInfo.getRevenue() == null) {
            return;
        }
        // Revenue per impression times 1000 gives the per-mille price: 0.0025 becomes 2.5. No
        // unit, info or revenue leaves the price as it was.
        adUnit.setPrice((float) (adInfo.getRevenue() * 1000));
    }
}

package com.ralbetec.jalnoren.bbmarket.util;

import android.util.Log;

/**
 * What happens when no app can open a market page: it is logged, and the caller goes on.
 */
final class MarketOpenFailureHandler {
    private MarketOpenFailureHandler() {
    }

    static void handle() {
        Log.w("AppMarketOpener", "no app can open the market page");
    }
}

package com.ralbetec.jalnoren.ad.core;

/** App-wide switches for ad rendering. */
public class ExtraConfig {

    /**
     * This is a plain static field, not volatile, so set it before any interstitial is shown.
     */
    public static class Interstitial {
        /** True shows interstitials without the outer margin. */
        public static boolean disableInterstitialMargin = false;
    }
}

package com.jalnoren.plugin.googleadclickcheck.manger;

/**
 * Aiolos event keys of the ad click check; the values name the events.
 */
public class GoogleadClickCheckAiolosKey {
    /** An ad page was closed after a tap, back on the main screen (label: ad network). */
    public static final String GOOGLE_AD_CLICK_CLOSE = "GOOGLE_AD_CLICK_CLOSE";
    /** A tap on an ad left the app for the store (label: ad network). */
    public static final String GOOGLE_AD_CLICK_JUMP_GP = "GOOGLE_AD_CLICK_JUMP_GP";
}

package com.jalnoren.analytics;

import com.jalnoren.aiolos.Aiolos;

/**
 * Short access to the Aiolos SDK for event calls.
 */
public class AiolosAnalytics {
    public static Aiolos get() {
        return Aiolos.getInstance();
    }
}

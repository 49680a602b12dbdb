/*
 * Sets the global track-log flag to the config's debug value each time init is called, so a later
 * init with a changed config overrides the earlier setting.
 */
package com.jalnoren.aiolos.report;

import android.content.Context;

import com.jalnoren.aiolos.core.AiolosGlobals;

/**
 * Turns on the SDK's track log in debug builds.
 */
public class LogReporter {
    private static final LogReporter instance = new LogReporter();

    public static synchronized LogReporter getInstance() {
        return instance;
    }

    private LogReporter() {
    }

    public void init(Context context, String appKey, String channel) {
        AiolosGlobals.trackLogEnabled = AiolosGlobals.getConfig().isDebug();
    }
}

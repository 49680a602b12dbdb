package com.jalnoren.aiolos.util;

import com.jalnoren.aiolos.report.EventLogic;
import com.jalnoren.aiolos.report.FlowTrackingLogic;

/**
 * Writes what is still held in memory to the cache files before the app exits.
 */
public class ExitHandler {
    public static void beforeExit() {
        try {
            EventLogic.getInstance().transferCalculateEvents();
            EventLogic.getInstance().flushEvents();
        } catch (Exception e) {
            e.printStackTrace();
        }
        FlowTrackingLogic.getInstance().flushTracksSafely();
    }
}

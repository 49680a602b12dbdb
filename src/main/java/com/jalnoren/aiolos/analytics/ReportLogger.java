package com.jalnoren.aiolos.analytics;

import com.jalnoren.aiolos.util.AiolosLog;

/**
 * Records report steps and failures (step code, detail) in the Aiolos log.
 */
public class ReportLogger {
    public static void record(String step, String detail) {
        // Every line carries the same fixed prefix, followed by step and detail joined by ":".
        AiolosLog.infoDefaultTag("【上报记录】:" + step + ":" + detail);
    }
}

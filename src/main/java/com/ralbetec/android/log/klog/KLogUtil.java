/*
 * Draws the top or bottom border around multi-line log output at debug level. It writes straight
 * to android.util.Log, so KLog's show switch does not apply.
 */
package com.ralbetec.android.log.klog;

import android.util.Log;

/**
 * 输出 json 等多行日志的上下边框。
 */
public final class KLogUtil {

    private KLogUtil() {
    }

    public static void printLine(String tag, boolean isTop) {
        if (isTop) {
            Log.d(tag, "╔═══════════════════════════════════════════════════════════════════════════════════════");
        } else {
            Log.d(tag, "╚═══════════════════════════════════════════════════════════════════════════════════════");
        }
    }
}

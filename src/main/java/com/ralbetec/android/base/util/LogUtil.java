package com.ralbetec.android.base.util;

/**
 * 同 {@link AppLogger}。
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void log(String tag, String msg) {
        AppLogger.log(tag, msg);
    }
}

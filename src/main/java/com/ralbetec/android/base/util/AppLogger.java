package com.ralbetec.android.base.util;

/**
 * 同 {@link com.ralbetec.android.base.log.AppLogger}。
 */
public class AppLogger extends com.ralbetec.android.base.log.AppLogger {

    private AppLogger() {
    }
}

/*
 * Formats epoch milliseconds as date and time down to milliseconds, with a new formatter built on
 * each call.
 */
package com.jalnoren.plugin.debugsystem.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {

    public static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date(time));
    }
}

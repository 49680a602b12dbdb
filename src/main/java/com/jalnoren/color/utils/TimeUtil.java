/*
 * Formats durations given in seconds as zero-padded clock strings, and epoch milliseconds through
 * shared SimpleDateFormat instances built with the default locale.
 */
package com.jalnoren.color.utils;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * Under an hour gives mm:ss, otherwise hh:mm:ss. For example, 125 gives "02:05", and 3725
     * gives 62 minutes, split into 1 hour and 2 minutes with 5 seconds left, so "01:02:05".
     * Durations of 100 hours or more return an empty string.
     */
    public static String getMinutes(long inSeconds) {
        long minutes = inSeconds / 60;

        if (minutes < 60) {
            long second = inSeconds % 60;
            return unitFormat(minutes) + ":" + unitFormat(second);
        } else {
            long hours = minutes / 60;
            if (hours > 99) {
                return "";
            }

            minutes = minutes % 60;
            long second = inSeconds - hours * 3600 - minutes * 60;
            return unitFormat(hours) + ":" + unitFormat(minutes) + ":" + unitFormat(second);
        }
    }

    private static String unitFormat(long i) {
        String retStr;
        // Only 0 to 9 get a leading zero, so negative values print without padding.
        if (i >= 0 && i < 10)
            retStr = "0" + i;
        else
            retStr = "" + i;
        return retStr;
    }

    /**
     * 60 * 60 * 24 is 86400 seconds, and MILLIS_IN_DAY multiplies in long arithmetic to 86400000.
     */
    public static final int SECONDS_IN_DAY = 60 * 60 * 24;
    public static final long MILLIS_IN_DAY = 1000L * SECONDS_IN_DAY;

    /**
     * SimpleDateFormat is not thread-safe, so formatTime locks the shared instance while it
     * formats.
     */
    public static final SimpleDateFormat FORMAT_YYYY_MM_DD_HH_MM_SS = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
    public static final SimpleDateFormat FORMAT_YYYY_MM_DD_HH = new SimpleDateFormat("yyyy/MM/dd HH", Locale.getDefault());
    public static final SimpleDateFormat FORMAT_YYYY_MM_DD = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

    /**
     * 格式化时间戳
     */
    public static String formatTime(long time, @NonNull SimpleDateFormat sdf) {
        // Any failure while formatting yields an empty string instead of an exception.
        try {
            String format;
            synchronized (sdf) {
                format = sdf.format(new Date(time));
            }
            return format;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCurrentTime() {
        return formatTime(System.currentTimeMillis(), FORMAT_YYYY_MM_DD_HH_MM_SS);
    }

}

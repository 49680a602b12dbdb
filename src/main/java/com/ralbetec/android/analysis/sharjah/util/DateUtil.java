/*
 * Gives the first and last millisecond of the current day in the device's default time zone, each
 * from a fresh Calendar set to now.
 */
package com.ralbetec.android.analysis.sharjah.util;

import java.util.Calendar;

/**
 * Bounds of the current day in local time.
 */
public class DateUtil {
    private static final DateUtil INSTANCE = new DateUtil();

    private DateUtil() {
    }

    public static DateUtil getInstance() {
        return INSTANCE;
    }

    public long getFirstTimeOfDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Set to 23:59:59.999, so a range test that includes both ends covers the whole day; on a
     * 24-hour day, last − first = 86,399,999.
     */
    public long getLastTimeOfDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }
}

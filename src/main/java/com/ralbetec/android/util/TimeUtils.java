/*
 * Small time helpers based on the system clock and the default time zone and locale.
 */
package com.ralbetec.android.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {

    private TimeUtils() {
    }

    public static long getNowMills() {
        return System.currentTimeMillis();
    }

    public static long date2Millis(Date date) {
        return date.getTime();
    }

    public static String date2String(Date date, String pattern) {
        // A new formatter is built on each call, so no SimpleDateFormat state is shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static boolean isToday(long millis) {
        Calendar cal = Calendar.getInstance();
        // Moves the current calendar to local midnight, so the range covers today. A day with a
        // daylight-saving shift is still counted as 24 hours.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long wee = cal.getTimeInMillis();
        return millis >= wee && millis < wee + 24L * 60 * 60 * 1000;
    }

    /**
     * 当前时间是否在 [startTime, endTime] 内(毫秒); 不大于 0 的一端不限。
     */
    public static boolean compareTimeCurrentStamp(long startTime, long endTime) {
        long now = getNowMills();
        // For example, start 0 with a future end is true until that end passes.
        return (startTime <= 0 || now >= startTime) && (endTime <= 0 || now <= endTime);
    }
}

package com.jalnoren.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers: all of the colouring app's DateUtil plus the forms the parent centre and the
 * world screens show.
 */
public class DateUtil extends com.jalnoren.color.utils.DateUtil {

    /** The current year, e.g. "2026". */
    public static String getCurYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    /** The day of a time in ms as yyyy-MM-dd. */
    public static String getDateByTimeStamp(long timeMillis) {
        return getLocalDateTime("yyyy-MM-dd", timeMillis);
    }

    /** A time in ms (given as text) in the format; "" when the text is not a number. */
    public static String millsToDate(String format, String timeMillis) {
        try {
            // Spaces around the text are trimmed. Null text, a non-numeric value or a bad format
            // pattern all give "".
            return getLocalDateTime(format, Long.parseLong(timeMillis.trim()));
        } catch (Exception e) {
            return "";
        }
    }

    /** A time in ms in the format, in the device's time zone. */
    public static String getLocalDateTime(String format, long timeMillis) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. A bad
        // pattern throws IllegalArgumentException.
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(timeMillis));
    }

    /** Whether the date falls on today. */
    public static boolean isSameDay(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar today = Calendar.getInstance();
        // Year and day of year are compared in the device's time zone, so the same date one year
        // apart gives false.
        return day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }
}

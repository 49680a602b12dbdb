/*
 * Static helpers for the age window of stored rows, Base64 coding of UTF-8 text and day
 * formatting.
 */
package com.jalnoren.aiolos.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * Rows older than this are dropped instead of uploaded.
     */
    private static final long RECENT_MILLIS = 7L * 24 * 60 * 60 * 1000;

    public static boolean isRecent(long createDate) {
        long age = System.currentTimeMillis() - createDate;
        // Example: a row created 3 days ago is recent, one created 8 days ago is not, and a future
        // timestamp gives a negative age and false; the window is 604,800,000 ms.
        return age >= 0 && age <= RECENT_MILLIS;
    }

    public static String encode(String data) {
        if (data == null) {
            return null;
        }
        // NO_WRAP keeps the output on one line, and decode reverses it with the same flag.
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String data) {
        if (data == null) {
            return null;
        }
        // Android's Base64.decode throws IllegalArgumentException on malformed input.
        return new String(Base64.decode(data, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    public static String formatDate(long time) {
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe; it
        // uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }
}

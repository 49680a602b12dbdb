/*
 * Process-wide clock helpers: the wall-clock time in milliseconds, strictly rising numeric ids
 * derived from that clock, and the default time zone's current offset from GMT as text.
 */
package com.jalnoren.aiolos.util;

import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;

public class IdGenerator {
    private static final AtomicLong LAST = new AtomicLong();

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Time based id, strictly increasing within the process.
     */
    public static long generate() {
        while (true) {
            long last = LAST.get();
            // Scaling milliseconds by 1000 leaves room for 1000 ids per millisecond. If the clock
            // has not moved or went back, last + 1 wins. For example, last 5000000000001 with a
            // clock of 5000000000 ms gives 5000000000002.
            long next = Math.max(last + 1, System.currentTimeMillis() * 1000);
            // If another thread stored a value after the get, the swap fails and the loop
            // recomputes, so no two callers receive the same id.
            if (LAST.compareAndSet(last, next)) {
                return next;
            }
        }
    }

    /**
     * Offset from GMT in hours, e.g. "8" or "-5.5".
     */
    public static String getTimeZone() {
        // getOffset includes daylight saving at this instant; an offset of -19800000 ms gives
        // -5.5.
        float hours = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000f;
        // Whole hours print without a decimal part, so 8.0 becomes "8".
        return hours == (int) hours ? String.valueOf((int) hours) : String.valueOf(hours);
    }
}

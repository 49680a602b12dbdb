/*
 * Keeps a comma-separated list of epoch-millisecond stamps for each key in one named
 * SharedPreferences file. Every read drops stamps that are a day or more older than now, and add
 * writes the trimmed list back, so a key holds about one day of events. Every entry point is
 * synchronized on the instance, so the read-modify-write in add doesn't interleave with another
 * call on the same store.
 */
package com.ralbetec.jalnoren.ad.strategy.manager.limit;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Timestamps of events (shows, failures) per key, kept for one day in SharedPreferences.
 */
class ShowRecordStore {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private final SharedPreferences sp;

    ShowRecordStore(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    synchronized void add(String key, long time) {
        List<Long> times = read(key, time);
        times.add(time);
        write(key, times);
    }

    synchronized void clear(String key) {
        // Removes the whole key, dropping every stamp stored under it.
        sp.edit().remove(key).apply();
    }

    /** Events since the start of the current clock hour. */
    synchronized int countThisHour(String key, long now) {
        return count(key, now, startOf(now, Calendar.HOUR_OF_DAY));
    }

    /** Events since midnight. */
    synchronized int countToday(String key, long now) {
        return count(key, now, startOf(now, Calendar.DAY_OF_MONTH));
    }

    synchronized long last(String key, long now) {
        long last = 0;
        for (long t : read(key, now)) last = Math.max(last, t);
        return last;
    }

    private int count(String key, long now, long since) {
        int n = 0;
        // Stamps later than now are skipped, so entries written before a clock was set back are
        // not counted.
        for (long t : read(key, now)) if (t >= since && t <= now) n++;
        return n;
    }

    private static long startOf(long now, int field) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        // For a day start the hour is zeroed too; for an hour start only the minutes and below. At
        // 14:37:12.500 this gives 14:00:00.000 or 00:00:00.000, in the default time zone.
        if (field == Calendar.DAY_OF_MONTH) c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private List<Long> read(String key, long now) {
        List<Long> list = new ArrayList<>();
        String s = sp.getString(key, "");
        if (s == null || s.isEmpty()) return list;
        for (String part : s.split(",")) {
            try {
                long t = Long.parseLong(part);
                // Stamps 24 h old or older are dropped, as are parts that aren't numbers; midnight
                // to now is always less than a day, so countToday still sees all of today.
                if (now - t < DAY) list.add(t);
            } catch (NumberFormatException ignored) {
            }
        }
        return list;
    }

    private void write(String key, List<Long> times) {
        StringBuilder sb = new StringBuilder();
        for (long t : times) {
            if (sb.length() > 0) sb.append(',');
            sb.append(t);
        }
        // apply() updates the in-memory preferences at once and writes to disk later, so the next
        // read already sees the new list.
        sp.edit().putString(key, sb.toString()).apply();
    }
}

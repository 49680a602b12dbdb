/*
 * Keeps each tag's mark timestamps in a PersistedMap and keeps, for this process only, a list of
 * tags marked since it started. Every beenDone variant counts the entries that fall in a scope or
 * time window and hands the count to a CountChecker. initialise must run before any query or mark,
 * or map() throws. The session list lives only in memory, so it is empty at each process start.
 */
package jonathanfinerty.once;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.jalnoren.color.utils.once.Amount;
import com.jalnoren.color.utils.once.CountChecker;
import com.jalnoren.color.utils.once.PersistedMap;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Remembers when tagged things were done (persisted, last ten times per tag) and answers whether
 * they were done in a scope (this install, this version, this session), in a time span, today,
 * or a number of times.
 */
public class Once {
    public static final int THIS_APP_INSTALL = 0;
    public static final int THIS_APP_VERSION = 1;
    public static final int THIS_APP_SESSION = 2;

    /**
     * Stays -1 until initialise reads the package's lastUpdateTime. If that lookup fails it stays
     * -1, and THIS_APP_VERSION then counts every stored mark.
     */
    private static long lastAppUpdatedTime = -1;
    private static PersistedMap tagLastSeenMap;
    /**
     * Gets one entry per markDone call, duplicates kept, so a session count equals the number of
     * marks made by this process.
     */
    private static final List<String> sessionList = new ArrayList<>();

    private Once() {
    }

    /**
     * The map is created only on the first call; later calls keep it but refresh
     * lastAppUpdatedTime.
     */
    public static synchronized void initialise(Context context) {
        if (tagLastSeenMap == null) {
            tagLastSeenMap = new PersistedMap(context, "TagLastSeenMap");
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            lastAppUpdatedTime = packageInfo.lastUpdateTime;
        } catch (Exception ignored) {
        }
    }

    private static PersistedMap map() {
        if (tagLastSeenMap == null) {
            throw new IllegalStateException("Once.initialise(context) has not been called");
        }
        return tagLastSeenMap;
    }

    public static boolean beenDone(String tag) {
        return beenDone(THIS_APP_INSTALL, tag, Amount.moreThan(0));
    }

    public static boolean beenDone(String tag, CountChecker numberOfTimes) {
        return beenDone(THIS_APP_INSTALL, tag, numberOfTimes);
    }

    public static boolean beenDone(int scope, String tag) {
        return beenDone(scope, tag, Amount.moreThan(0));
    }

    public static boolean beenDone(int scope, String tag, CountChecker numberOfTimes) {
        List<Long> times = map().get(tag);
        // An empty history answers false in every scope before the checker runs. A checker that
        // would accept a count of zero never sees one here.
        if (times.isEmpty()) {
            return false;
        }
        if (scope == THIS_APP_INSTALL) {
            return numberOfTimes.check(times.size());
        }
        // Session scope counts the tag's entries in sessionList; any other scope value counts
        // stored times after the last update. For example, with an update at t=1000 and marks at
        // 900 and 1100, the count is 1.
        int counter = 0;
        if (scope == THIS_APP_SESSION) {
            for (String session : sessionList) {
                if (session.equals(tag)) {
                    counter++;
                }
            }
        } else {
            for (Long time : times) {
                if (time > lastAppUpdatedTime) {
                    counter++;
                }
            }
        }
        return numberOfTimes.check(counter);
    }

    public static boolean beenDone(TimeUnit timeUnit, long amount, String tag) {
        return beenDone(timeUnit.toMillis(amount), tag, Amount.moreThan(0));
    }

    public static boolean beenDone(TimeUnit timeUnit, long amount, String tag, CountChecker numberOfTimes) {
        return beenDone(timeUnit.toMillis(amount), tag, numberOfTimes);
    }

    /** Done within the last timeSpanInMillis. */
    public static boolean beenDone(long timeSpanInMillis, String tag) {
        return beenDone(timeSpanInMillis, tag, Amount.moreThan(0));
    }

    public static boolean beenDone(long timeSpanInMillis, String tag, CountChecker numberOfTimes) {
        // The window's start is exclusive. With a span of 60000 and now at 100000, a mark at 40000
        // is not counted, but one at 40001 is.
        long sinceTime = System.currentTimeMillis() - timeSpanInMillis;
        int counter = 0;
        for (Long time : map().get(tag)) {
            if (time > sinceTime) {
                counter++;
            }
        }
        return numberOfTimes.check(counter);
    }

    /** Done since midnight today. */
    public static boolean todayBeenDone(String tag) {
        return todayBeenDone(tag, Amount.moreThan(0));
    }

    /** Done since midnight today, the given number of times. */
    public static boolean todayBeenDone(String tag, CountChecker numberOfTimes) {
        // The span is the milliseconds since local midnight. At 00:30 it is 1,800,000, so only
        // today's marks fall inside the window.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return beenDone(System.currentTimeMillis() - calendar.getTimeInMillis(), tag, numberOfTimes);
    }

    /** Whether it was done (ever); marks it done when it was not. */
    public static boolean beenDoneOrMark(String tag) {
        // Returns false only once per tag until the tag is cleared, and that call has just
        // recorded the mark.
        if (beenDone(tag)) {
            return true;
        }
        markDone(tag);
        return false;
    }

    /** Whether it was done in the last timeSpanInMillis; marks it done when it was not. */
    public static boolean beenDoneOrMark(String tag, long timeSpanInMillis) {
        // Marks only when no mark falls inside the window, so calls within timeSpanInMillis of the
        // last mark return true without adding one.
        if (beenDone(timeSpanInMillis, tag)) {
            return true;
        }
        markDone(tag);
        return false;
    }

    /** Times it was marked (the last ten are kept). */
    public static int getCount(String tag) {
        return map().get(tag).size();
    }

    public static long lastDone(String tag) {
        List<Long> times = map().get(tag);
        // Returns the list's last entry, or -1 when the tag was never marked.
        return times.isEmpty() ? -1 : times.get(times.size() - 1);
    }

    /**
     * Writes both stores, so install, version, time and session queries all see this mark.
     */
    public static void markDone(String tag) {
        map().put(tag, System.currentTimeMillis());
        sessionList.add(tag);
    }

    public static void clearDone(String tag) {
        map().remove(tag);
        // List.remove(Object) drops one occurrence per call and returns false once none is left.
        while (sessionList.remove(tag)) {
            // drops every session mark of the tag
        }
    }

    public static void clearAndMarkDone(String tag) {
        clearDone(tag);
        markDone(tag);
    }

    /**
     * Wipes the persisted history as well as this session's marks.
     */
    public static void clearAll() {
        map().clear();
        sessionList.clear();
    }
}

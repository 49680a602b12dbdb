/*
 * Records in a static in-memory concurrent map the wall-clock time each tag was last marked. A
 * check either asks whether the tag was ever marked, or whether it was marked within the last ms
 * milliseconds. The OrMark variants stamp the current time only when their check fails.
 */
package jonathanfinerty.once;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 内部实现一次性标识调用的工具类
 */
public class KidsOnce {
    private static final Map<String, Long> appLastDoneMap = new ConcurrentHashMap<>();

    public static boolean beenDone(final String tag, final long ms) {
        Long timeInMs = appLastDoneMap.get(tag);
        // Example: a tag marked at 1000 and checked at 1500 with ms 500 gives true, because 500 <=
        // 500; checked at 1501 it gives false. An unmarked tag always gives false.
        return timeInMs != null && System.currentTimeMillis() - timeInMs <= ms;
    }

    public static boolean beenDoneOrMark(String tag, long ms) {
        if (beenDone(tag, ms)) {
            return true;
        }
        markDone(tag);
        return false;
    }

    public static boolean beenDone(final String tag) {
        return appLastDoneMap.get(tag) != null;
    }

    public static boolean beenDoneOrMark(String tag) {
        if (beenDone(tag)) {
            return true;
        }
        markDone(tag);
        return false;
    }

    public static void clearDone(final String tag) {
        // Removing the tag makes both check forms answer false for it until it is marked again.
        appLastDoneMap.remove(tag);
    }

    public static void markDone(final String tag) {
        // Overwrites any earlier time, which restarts the window used by the timed check.
        appLastDoneMap.put(tag, System.currentTimeMillis());
    }

}

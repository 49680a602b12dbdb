/*
 * Remembers, per task tag, when a task was last marked done, in one process-wide concurrent map.
 * Callers check whether a tag ran at all, or within a number of milliseconds, and the OrMark
 * variants record a run when the check fails. The map lives only in memory, so every tag reads as
 * not done after the process restarts. clearDone lets a task run again at once.
 */
package com.jalnoren.color.utils.once;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 单次
 * <p>
 * 按标记记录最后一次执行的时间，判断某件事情是否已经执行过。
 */
public class KidsOnce {

    /**
     * Values are System.currentTimeMillis() at the last markDone; a tag is absent until first
     * marked.
     */
    private static final Map<String, Long> appLastDoneMap = new ConcurrentHashMap<>();

    /**
     * 判断在interval毫秒之内是否执行过
     */
    public static boolean beenDone(String taskTag, long interval) {
        Long lastDone = appLastDoneMap.get(taskTag);
        if (lastDone == null) {
            // 第一次运行
            return false;
        } else {
            // 说明执行过
            return (System.currentTimeMillis() - lastDone) <= interval;
        }
    }

    /**
     * #{@link #beenDone(String, long)}
     * 未执行过时自动标记为已执行
     */
    public static boolean beenDoneOrMark(String taskTag, long interval) {
        // Marks only when the check fails, so repeated calls inside the window keep the first
        // timestamp. Marked at 0 with interval 1000, calls at 600 and 900 both return true, and a
        // call at 1001 returns false and re-marks.
        if (beenDone(taskTag, interval)) {
            return true;
        } else {
            markDone(taskTag);
            return false;
        }
    }

    /**
     * 判断是否执行过，不限时间
     */
    public static boolean beenDone(String taskTag) {
        // A mark of any age counts, and only clearDone resets it.
        return appLastDoneMap.get(taskTag) != null;
    }

    /**
     * #{@link #beenDone(String)}
     * 未执行过时自动标记为已执行
     */
    public static boolean beenDoneOrMark(String taskTag) {
        if (beenDone(taskTag)) {
            return true;
        } else {
            markDone(taskTag);
            return false;
        }
    }

    public static void clearDone(String taskTag) {
        appLastDoneMap.remove(taskTag);
    }

    public static void markDone(String taskTag) {
        appLastDoneMap.put(taskTag, System.currentTimeMillis());
    }


}

package com.ralbetec.jalnoren.verify.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread helpers that share one Handler on the main looper.
 */
public class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Runs the task on the main thread: at once when already there, else posted.
     */
    public static void postTaskSafely(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    /**
     * Always posts, even from the main thread. Nothing here cancels a posted task.
     */
    public static void postTaskDelay(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }
}

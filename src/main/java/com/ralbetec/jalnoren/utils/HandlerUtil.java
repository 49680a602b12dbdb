/*
 * Wraps one Handler on the main looper, so posted tasks run in order on the UI thread. removeTask
 * cancels only pending posts of that same Runnable instance, so callers must keep the reference.
 */
package com.ralbetec.jalnoren.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts tasks to the main thread.
 */
public class HandlerUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postTaskDelay(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void removeTask(Runnable runnable) {
        MAIN.removeCallbacks(runnable);
    }
}

package com.ralbetec.jalnoren.ad.core.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's threads: the UI thread, one work thread (its tasks run in order, so a load sees the one posted before it
 * as loading), and one handler thread for timed work.
 */
public class ThreadHelper {

    private static final Handler UI = new Handler(Looper.getMainLooper());
    /**
     * A single thread runs work tasks one at a time in post order. It is a daemon, so it does not
     * keep the process alive.
     */
    private static final ExecutorService WORK = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "JalnoRenAd-work");
        t.setDaemon(true);
        return t;
    });
    private static Handler sWorkHandler;

    /**
     * Created lazily on first timed use. It is synchronized so only one handler thread is ever
     * started.
     */
    private static synchronized Handler workHandler() {
        if (sWorkHandler == null) {
            HandlerThread thread = new HandlerThread("JalnoRenAd-handler");
            thread.start();
            sWorkHandler = new Handler(thread.getLooper());
        }
        return sWorkHandler;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs at once when already on the UI thread, else posts it. */
    public static void postUiThread(Runnable runnable) {
        if (runnable == null) return;
        // On the main thread it runs synchronously, so the caller sees its effects on return.
        if (isMainThread()) runnable.run();
        else UI.post(runnable);
    }

    /**
     * This form always posts, even on the main thread, unlike the one-argument form.
     */
    public static void postUiThread(Runnable runnable, long delayMillis) {
        if (runnable != null) UI.postDelayed(runnable, delayMillis);
    }

    public static void removeUiThread(Runnable runnable) {
        if (runnable != null) UI.removeCallbacks(runnable);
    }

    public static void postWorkThread(Runnable runnable) {
        if (runnable != null) WORK.execute(runnable);
    }

    public static void postWorkThread(Runnable runnable, long delayMillis) {
        if (runnable == null) return;
        // A delay of zero or less goes straight to the queue. Otherwise the handler thread waits,
        // then hands the task to the work thread, so it still runs in order with other work.
        if (delayMillis <= 0) postWorkThread(runnable);
        else workHandler().postDelayed(() -> WORK.execute(runnable), delayMillis);
    }

    public static void postWorkHandleThread(Runnable runnable, long delayMillis) {
        if (runnable != null) workHandler().postDelayed(runnable, delayMillis);
    }

    /**
     * This removes only tasks posted by postWorkHandleThread. Delayed postWorkThread tasks are
     * wrapped in a lambda, so they cannot be removed this way.
     */
    public static void removeWorkHandleThread(Runnable runnable) {
        if (runnable != null) workHandler().removeCallbacks(runnable);
    }
}

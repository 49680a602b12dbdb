/*
 * Runs Task objects on one of three lazily created executors and posts each outcome to the main
 * thread through a shared main-looper Handler. A task checks its cancelled flag before starting
 * and again after doInBackground, so a cancelled task does not reach onSuccess or onFail. cancel
 * posts onCancel itself. SimpleTask supplies empty onCancel and onFail for callers that only need
 * a result.
 */
package com.ralbetec.android.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程执行任务, 结果回到主线程。
 */
public class ThreadUtils {

    /**
     * Bound to the main looper, so everything posted here runs on the UI thread whatever thread
     * posts it.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static ExecutorService sSingle;
    private static ExecutorService sCached;
    private static ExecutorService sIo;

    protected ThreadUtils() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            // On the main thread the runnable runs at once and synchronously, ahead of pending
            // messages.
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        // Always posts, even from the main thread, so the delay applies.
        HANDLER.postDelayed(runnable, delayMillis);
    }

    /**
     * synchronized, so concurrent first calls create only one executor.
     */
    private static synchronized ExecutorService single() {
        if (sSingle == null) {
            sSingle = Executors.newSingleThreadExecutor();
        }
        return sSingle;
    }

    private static synchronized ExecutorService cached() {
        if (sCached == null) {
            sCached = Executors.newCachedThreadPool();
        }
        return sCached;
    }

    private static synchronized ExecutorService io() {
        if (sIo == null) {
            // Pool size comes from the CPU count, e.g. 4 cores give 9 threads.
            sIo = Executors.newFixedThreadPool(2 * Runtime.getRuntime().availableProcessors() + 1);
        }
        return sIo;
    }

    public static <T> void executeBySingle(Task<T> task) {
        single().execute(task);
    }

    public static <T> void executeByCached(Task<T> task) {
        cached().execute(task);
    }

    public static <T> void executeByIo(Task<T> task) {
        io().execute(task);
    }

    public abstract static class Task<T> implements Runnable {

        /**
         * volatile because cancel is usually called on a different thread from the one running the
         * task.
         */
        private volatile boolean cancelled;

        public abstract T doInBackground() throws Throwable;

        public abstract void onSuccess(T result);

        public abstract void onCancel();

        public abstract void onFail(Throwable t);

        public void cancel() {
            // onCancel is posted even if the task has already finished. Cancelling does not
            // interrupt a running doInBackground.
            cancelled = true;
            runOnUiThread(this::onCancel);
        }

        public boolean isCanceled() {
            return cancelled;
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            try {
                final T result = doInBackground();
                // A cancel that arrives while doInBackground runs suppresses onSuccess, and the
                // result is dropped.
                if (!cancelled) {
                    runOnUiThread(() -> onSuccess(result));
                }
            } catch (final Throwable t) {
                if (!cancelled) {
                    runOnUiThread(() -> onFail(t));
                }
            }
        }
    }

    public abstract static class SimpleTask<T> extends Task<T> {

        @Override
        public void onCancel() {
        }

        @Override
        public void onFail(Throwable t) {
        }
    }
}

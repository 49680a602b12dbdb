/*
 * Runs engine helper work on a shared cached pool and posts the result or the error to the main
 * thread. SimpleTask.run calls doInBackground on a pool thread, then posts onSuccess or onFail to
 * the main looper. Delayed work waits on one scheduler thread and then moves to the cached pool,
 * so a long task does not hold up later delays.
 */
package com.ralbetec.jalnoren.engine;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Background tasks of the engine helpers; results are delivered on the main thread.
 */
class ThreadUtil {
    private static final ExecutorService CACHED = Executors.newCachedThreadPool();
    private static final ScheduledExecutorService DELAYED = Executors.newSingleThreadScheduledExecutor();
    /**
     * Tied to the main looper, so onSuccess and onFail run on the UI thread whatever thread did
     * the work.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    abstract static class SimpleTask<T> {
        public abstract T doInBackground() throws Throwable;

        public abstract void onSuccess(T result);

        public void onFail(Throwable t) {
            t.printStackTrace();
        }

        void run() {
            try {
                final T result = doInBackground();
                MAIN.post(() -> onSuccess(result));
            } catch (final Throwable t) {
                MAIN.post(() -> onFail(t));
            }
        }
    }

    static void executeByCached(final SimpleTask<?> task) {
        CACHED.execute(task::run);
    }

    static void executeByCachedWithDelay(final SimpleTask<?> task, long delay, TimeUnit unit) {
        DELAYED.schedule(() -> CACHED.execute(task::run), delay, unit);
    }
}

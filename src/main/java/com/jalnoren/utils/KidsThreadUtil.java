/*
 * Runs tasks on one of three lazily created targets: a single-thread queue for analysis work, a
 * growable pool for other background work, and a Handler on the main looper, with or without a
 * delay. Each task is wrapped so that getThreadStartTime is read before it and outputThreadTime
 * gets that value after it; as written these return 0 and do nothing. Pool threads are named after
 * the current process when it differs from the package.
 */
package com.jalnoren.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.ralbetec.jalnoren.base.BBHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class KidsThreadUtil {

    public static final String TAG = "KidsThreadUtil";

    private static ExecutorService analysisExecutorService;
    private static ExecutorService moreExecutorService;
    private static Handler mainHandler;

    /**
     * Exceptions from the task are caught and passed to KidsLogUtil, so the worker thread
     * survives; Errors are not caught and skip outputThreadTime.
     */
    public static void executeAnalysis(final Runnable runnable) {
        getAnalysisThreadPool().execute(() -> {
            long currentTime = getThreadStartTime();
            try {
                runnable.run();
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
            }
            outputThreadTime(currentTime);
        });
    }

    public static void executeMain(final Runnable runnable) {
        getMainHandler().post(() -> {
            long currentTime = getThreadStartTime();
            // Unlike the pool variants, an exception here is not caught and propagates on the main
            // thread.
            runnable.run();
            outputThreadTime(currentTime);
        });
    }

    public static void executeMainDelay(final Runnable runnable, long delay) {
        // delay is in milliseconds, as Handler.postDelayed expects.
        getMainHandler().postDelayed(() -> {
            long currentTime = getThreadStartTime();
            runnable.run();
            outputThreadTime(currentTime);
        }, delay);
    }

    public static void executeMore(final Runnable runnable) {
        getThreadPool().execute(() -> {
            long currentTime = getThreadStartTime();
            try {
                runnable.run();
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
            }
            outputThreadTime(currentTime);
        });
    }

    private static ExecutorService getAnalysisThreadPool() {
        if (analysisExecutorService == null) {
            String threadNamePrefix;
            String processName = BBHelper.getProcessName();
            if (!TextUtils.isEmpty(processName)
                    && !TextUtils.equals(BBHelper.getPackageName(), processName)) {
                // With package a.b and process a.b:remote_svc, the package part, the colon and the
                // underscore are removed, giving remotesvcAnaPool-%d and thread names such as
                // remotesvcAnaPool-0.
                threadNamePrefix = processName
                        .replace(BBHelper.getPackageName(), "")
                        .replace(":", "")
                        .replace("_", "") + "AnaPool-%d";
            } else {
                threadNamePrefix = "KidsAnalysisPool-%d";
            }
            ThreadFactory namedThreadFactory = new ThreadFactoryBuilder().setNameFormat(threadNamePrefix).build();
            // One core thread and one maximum thread over an unbounded queue run analysis tasks
            // one at a time in submission order; the 30 second keep-alive does not apply to the
            // core thread.
            analysisExecutorService = new ThreadPoolExecutor(1, 1,
                    30, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(),
                    namedThreadFactory);
        }
        return analysisExecutorService;
    }

    private static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static ExecutorService getThreadPool() {
        if (moreExecutorService == null) {
            String threadNamePrefix;
            String processName = BBHelper.getProcessName();
            if (!TextUtils.isEmpty(processName)
                    && !TextUtils.equals(BBHelper.getPackageName(), processName)) {
                threadNamePrefix = processName
                        .replace(BBHelper.getPackageName(), "")
                        .replace(":", "")
                        .replace("_", "") + "Pool-%d";
            } else {
                threadNamePrefix = "KidsPool-%d";
            }
            ThreadFactory namedThreadFactory = new ThreadFactoryBuilder().setNameFormat(threadNamePrefix).build();
            // A SynchronousQueue holds no tasks, so each submission goes to an idle thread or
            // starts a new one with no upper limit; threads beyond the five core ones end after 30
            // idle seconds.
            moreExecutorService = new ThreadPoolExecutor(5, Integer.MAX_VALUE,
                    30, TimeUnit.SECONDS,
                    new SynchronousQueue<>(),
                    namedThreadFactory);
        }
        return moreExecutorService;
    }

    public static long getThreadStartTime() {
        return 0L;
    }

    public static void outputThreadTime(long currentTime) {
    }

}

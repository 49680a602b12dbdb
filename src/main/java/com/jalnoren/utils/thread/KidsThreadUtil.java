/*
 * Routes every task in the code to one of four places: the main-thread Handler, a shared pool that
 * grows on demand, a per-tag single-thread executor, or one dedicated HandlerThread looper. Each
 * route wraps the caller's Runnable in run(), which swallows exceptions outside test mode, and
 * times it in debug builds through getThreadStartTime and outputThreadTime. Executors and handlers
 * are built lazily on first use and kept in static fields. Single-thread executors live in a map
 * keyed by SingleTag. Named tasks become KidsRunnable so the shared pool can relabel its worker
 * thread.
 */
package com.jalnoren.utils.thread;
import com.jalnoren.utils.kidsthread.ThreadFactoryBuilder;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.jalnoren.learnenglish.utils.kids.KidsAppEnvironment;
import com.jalnoren.learnenglish.utils.kids.KidsCallBack;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 如何使用：</br>
 * 代码中的线程任务统一交由此类处理。<br/>
 */
public class KidsThreadUtil {
    /* 配置常用Tag */
    public final static String TAG = "KidsThreadUtil";

    /* 全局主线程 */
    private static Handler mainHandler;

    /* 线程池 */
    private static ExecutorService moreExecutorService;

    private static final String SINGLE_THREAD_NAME_PRE = "Single-";

    /**
     * Plain HashMap; every access is guarded by locking on the map itself, so each tag gets one
     * executor.
     */
    private static final Map<SingleTag, ExecutorService> singleExecutorServiceMap = new HashMap<>();

    /**
     * 全局子线程loop。
     */
    private final static HandlerThread subHandlerThread = new HandlerThread("sub-loop");
    /**
     * Assigned once inside getSubHandler under the class lock, which also starts subHandlerThread;
     * a HandlerThread cannot be started twice.
     */
    private static Handler subHandler;

    /**
     * 根据异常获取堆栈信息，包括所有cause的堆栈
     *
     * @param e 获取到的异常或错误
     * @return 异常调用栈
     */
    public static String buildThrowableStack(Throwable e) {
        // A null input yields the literal text "null" instead of throwing.
        if (e == null) {
            return "null";
        }
        String detail;
        StringWriter info = new StringWriter();
        PrintWriter printer = new PrintWriter(info);
        e.printStackTrace(printer);
        Throwable cause = e.getCause();
        // Walks the cause chain from outermost to innermost, printing each trace into the same
        // writer after the top-level one.
        while (cause != null) {
            cause.printStackTrace(printer);
            cause = cause.getCause();
        }
        detail = info.toString();
        printer.close();
        return detail;
    }

    /**
     * Each constant maps to its own single-thread executor, whose threads are named
     * "KidsSingle-<constant>-N". Tasks under one tag run one at a time in submission order.
     */
    public enum SingleTag {
        IPC,
        KEYCHAIN_FILE_SAVE,
        GAME_DELETE,//游戏相关删除
        GAME_UNZIP,//游戏相关解压
        SOUNDS,//音效播放
        HOME_BGM,//首页BGM音乐播放
        MMKV_OPT_SET,
        Image_Upload,
    }

    /**
     * 统计专用单线程池
     */
    @NonNull
    private static ExecutorService getAnalysisThreadPool() {
        // Analysis tasks share the IPC executor, so they queue behind IPC tasks.
        // shutdownAnalysisPool also shuts that same executor down.
        return getSingleThreadPool(SingleTag.IPC);
    }

    /**
     * Returns the same executor that executeMmkvSet uses, so direct submissions and executeMmkvSet
     * calls are serialized together.
     */
    public static ExecutorService getMmkvExecutor() {
        return getSingleThreadPool(SingleTag.MMKV_OPT_SET);
    }

    @NonNull
    private static ExecutorService getThreadPool() {
        if (moreExecutorService == null) {
            ThreadFactory factory = new ThreadFactoryBuilder().setNameFormat("KidsPool-" + "%d").build();
            // Core size 5, unbounded maximum, and a SynchronousQueue mean tasks are never queued.
            // Each task goes to an idle thread or a new one is created. Threads beyond the 5 core
            // threads are reclaimed after 30 s idle. Example: 8 tasks running at once create 8
            // threads, and once idle the pool drops back to 5 after 30 s.
            moreExecutorService = new ThreadPoolExecutor(5, Integer.MAX_VALUE,
                    30L, TimeUnit.SECONDS,
                    new SynchronousQueue<>(),
                    factory) {
                // 保存线程执行任务前的原名称
                private final ThreadLocal<String> threadName = new ThreadLocal<>();

                @Override
                protected void beforeExecute(Thread t, Runnable r) {
                    super.beforeExecute(t, r);
                    // 用任务名临时替换线程名
                    String currentThreadName = "";
                    // Only a KidsRunnable with a non-empty name triggers a rename. Example: tag
                    // "Download" makes the thread "KidsPool-Download" for the task's duration. The
                    // plain lambda from executeMore(Runnable) keeps the factory name "KidsPool-N".
                    if (r instanceof KidsRunnable && !TextUtils.isEmpty(((KidsRunnable) r).getName())) {
                        try {
                            currentThreadName = t.getName();
                            threadName.set(currentThreadName);
                            t.setName("KidsPool-" + ((KidsRunnable) r).getName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // 任务结束后恢复线程原名称
                @Override
                protected void afterExecute(Runnable r, Throwable t) {
                    super.afterExecute(r, t);
                    Thread finishThread = Thread.currentThread();
                    // afterExecute runs on the same worker thread as beforeExecute, so the
                    // ThreadLocal returns the name saved for this thread.
                    String oldName = threadName.get();
                    if (!TextUtils.isEmpty(oldName)) {
                        finishThread.setName(oldName);
                    }
                }
            };
        }
        return moreExecutorService;
    }

    @NonNull
    private static ExecutorService getSingleThreadPool(SingleTag tag) {
        // Lookup, creation and insertion happen under one lock, so concurrent callers with the
        // same tag always receive the same executor.
        synchronized (singleExecutorServiceMap) {
        ExecutorService executorService = singleExecutorServiceMap.get(tag);
        if (executorService == null) {
            String threadName = "KidsSingle-" + tag + "-%d";
            ThreadFactory factory = new ThreadFactoryBuilder().setNameFormat(threadName).build();
            // One thread and an unbounded LinkedBlockingQueue make execution strictly sequential
            // per tag. Submissions queue rather than being rejected.
            executorService = new ThreadPoolExecutor(1, 1,
                    30L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(),
                    factory);
            singleExecutorServiceMap.put(tag, executorService);
        }
        return executorService;
        }
    }

    /* 获取主线程 */
    private static Handler getMainHandler() {
        // Created on first use and bound to the main looper, so posts always run on the UI thread.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static Handler getSubHandler() {
        synchronized (KidsThreadUtil.class) {
            if (subHandler == null) {
                // start must precede getLooper. getLooper waits until the new thread has prepared
                // its looper, so the Handler is never built on a null looper.
                subHandlerThread.start();
                subHandler = new Handler(subHandlerThread.getLooper());
                // This posted message re-enters Looper.loop from inside the looper. If a later
                // message throws outside test mode, the exception is caught and looping resumes
                // instead of ending the thread; in test mode it is rethrown.
                subHandler.post(() -> {
                    while (!Thread.interrupted()) {
                        try {
                            Looper.loop();
                        } catch (final Exception e) {
                            if (KidsAppEnvironment.isAppTestMode()) {
                                throw e;
                            }
                        }
                    }
                });
            }
        }
        return subHandler;
    }

    /**
     * 是否在主线程
     *
     * @return true 当前线程为主线程
     */
    public static boolean isMainThread() {
        // Compares thread ids, so it is true only on the thread owning the main looper.
        return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
    }

    /**
     * 执行在子Looper线程,使用此方法可以省略sub判断线程
     *
     * @param runnable 要执行的任务
     */
    public static void runOnSubLoop(@NonNull final Runnable runnable) {

        // When already on the sub looper, the task runs inline with no post. onLoopThread itself
        // starts the sub thread if it has not started yet.
        if (onLoopThread()) {
            run(runnable);
        } else {
            getSubHandler().post(() -> run(runnable));
        }
    }

    /**
     * 投递到子Looper线程执行。
     *
     * @param runnable 要执行的任务
     */
    public static void exeSubLoop(@NonNull final Runnable runnable) {
        // Always posts, even from the sub looper, so the task runs after messages already queued
        // there.
        getSubHandler().post(() -> run(runnable));
    }

    @Deprecated
    public static void removeMain(Runnable runnable) {
        // Throws only in test mode and does nothing otherwise. mainAsync posts a lambda that wraps
        // the caller's Runnable, so removing by that Runnable could never match the posted object.
        if (KidsAppEnvironment.isAppTestMode()) {
            throw new RuntimeException("此方法不能调用,因为executeMain的Run是经过包装的！！！");
        }
    }

    /**
     * In test mode exceptions propagate so failures surface. Otherwise any Exception is printed
     * and dropped, while Errors still propagate in both modes.
     */
    static void run(final Runnable wouldRunDelayed) {
        if (KidsAppEnvironment.isAppTestMode()) {
            wouldRunDelayed.run();
        } else {
            try {
                wouldRunDelayed.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 输出线程花费时间以毫秒为基准
     *
     * @param startTime 开始的时间,非调试模式下不打印
     */
    public static void outputThreadTime(long startTime) {
        // Release builds return here; getThreadStartTime gives 0 there, so an elapsed time would
        // be meaningless.
        if (!KidsAppEnvironment.isBuildConfigDebug()) {
            return;
        }
        String TAG = "Debug";
        long currentTimeMillis = System.currentTimeMillis();
        long useTime = currentTimeMillis - startTime;
        String threadInfo = "线程:" + Thread.currentThread().getName() + "; 耗时:" + (System.currentTimeMillis() - startTime);
        // Log level rises with elapsed time: over 100 ms is error, over 50 ms warning, over 10 ms
        // info, otherwise debug. Example: a 60 ms task logs a warning.
        if (useTime > 100) {
            Log.e(TAG, "【线程】:" + threadInfo);
        } else if (useTime > 50) {
            Log.w(TAG, "【线程】:" + threadInfo);
        } else if (useTime > 10) {
            Log.i(TAG, "【线程】:" + threadInfo);
        } else {
            Log.d(TAG, "【线程】:" + threadInfo);
        }
    }

    /* 执行线程池 */
    public static void executeMore(final Runnable runnable) {
        //execute 没有返回值
        //submit 有返回值
        getThreadPool().execute(() -> {
            long startTime = getThreadStartTime();
            run(runnable);
            outputThreadTime(startTime);
        });
    }

    /**
     * Wrapping in KidsRunnable lets the pool rename the worker thread to "KidsPool-" plus
     * threadNameTag while the task runs.
     */
    public static void executeMore(final Runnable runnable, String threadNameTag) {
        getThreadPool().execute(new KidsRunnable(threadNameTag) {
            @Override
            public void run() {
                long startTime = getThreadStartTime();
                KidsThreadUtil.run(runnable);
                outputThreadTime(startTime);
            }
        });
    }

    /**
     * submit returns a Future that KidsThreadTask exposes for cancellation. Because run() catches
     * exceptions outside test mode, the Future usually completes normally even when the task
     * fails.
     */
    public static KidsThreadTask executeMoreWithResult(final Runnable runnable, String threadNameTag) {
        /* Future代表一个异步执行的操作，可用于取消任务 */
        Future<?> future = getThreadPool().submit(new KidsRunnable(threadNameTag) {
            @Override
            public void run() {
                long startTime = getThreadStartTime();
                KidsThreadUtil.run(runnable);
                outputThreadTime(startTime);
            }
        });
        return new KidsThreadTask(future);
    }

    public static void executeSingle(SingleTag tag, final Runnable runnable) {
        // The tag's name labels the task. This executor has no before/after hooks, so the thread
        // keeps its "KidsSingle-" name.
        getSingleThreadPool(tag).execute(new KidsRunnable(tag.toString()) {
            @Override
            public void run() {
                long startTime = getThreadStartTime();
                KidsThreadUtil.run(runnable);
                outputThreadTime(startTime);
            }
        });
    }


    public static void shutdownAnalysisPool(final KidsCallBack kidsCallBack) {
        ExecutorService pool = getAnalysisThreadPool();
        // Shutdown stops new submissions but lets queued tasks finish, then the code waits up to
        // 10 s. A timeout yields false with a message; an interrupt yields false with an empty
        // message.
        pool.shutdown();
        boolean isSuccessFinish = false;
        String msg = "";
        try {
            // getAnalysisThreadPool returns the executor just shut down, since the map still holds
            // it.
            isSuccessFinish = getAnalysisThreadPool().awaitTermination(10, TimeUnit.SECONDS);
            if (!isSuccessFinish) {
                msg = "shutdownAnalysisPool 等待统计线程池超时！！！";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The callback is optional; with null, the outcome is simply not reported.
        if (kidsCallBack != null) {
            kidsCallBack.setResult(isSuccessFinish, msg);
        }
    }

    public static long getThreadStartTime() {
        // Reads the clock only in debug builds, pairing with outputThreadTime, which also returns
        // early outside debug.
        return KidsAppEnvironment.isBuildConfigDebug() ? System.currentTimeMillis() : 0;
    }

    public static void executeAnalysis(final Runnable runnable) {
        getAnalysisThreadPool().execute(() -> {
            long startTime = getThreadStartTime();
            run(runnable);
            outputThreadTime(startTime);
        });
    }

    /* 执行主线程runnable */
    public static void executeMain(final Runnable runnable) {
        // Always posts, even when called on the main thread, so the task runs on a later looper
        // turn.
        mainAsync(runnable);
    }

    /* 执行Mmkv线程池runnable */
    public static void executeMmkvSet(final Runnable runnable, String threadNameTag) {
        // Runs on the MMKV_OPT_SET executor, so writes happen one at a time in call order;
        // threadNameTag only labels the task.
        getSingleThreadPool(SingleTag.MMKV_OPT_SET).execute(new KidsRunnable(threadNameTag) {
            @Override
            public void run() {
                long startTime = getThreadStartTime();
                KidsThreadUtil.run(runnable);
                outputThreadTime(startTime);

            }
        });
    }

    /* 投递到主线程执行 */
    public static void mainAsync(final Runnable runnable) {
        // The posted object is this lambda, not the caller's Runnable, which is why removeMain
        // cannot cancel it.
        getMainHandler().post(() -> {
            long startTime = getThreadStartTime();
            run(runnable);
            outputThreadTime(startTime);

        });
    }

    public static void executeMainDelay(final Runnable runable, final long delay) {
        // delay is in milliseconds, as Handler.postDelayed expects. The wrapped lambda cannot be
        // removed through the caller's Runnable.
        getMainHandler().postDelayed(() -> {
            long startTime = getThreadStartTime();
            run(runable);
            outputThreadTime(startTime);

        }, delay);
    }

    /**
     * 是否在子线程
     *
     * @return true 当前线程在子线程loop上
     */
    public static boolean onLoopThread() {
        // Calling this starts the sub looper thread if it has not started yet.
        return Looper.myLooper() == getSubHandler().getLooper();
    }

    public static void runOnMainThread(Runnable runl) {
        // On the main thread the task runs inline, without run()'s exception handling or timing,
        // so exceptions reach the caller. From other threads it goes through mainAsync.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runl.run();
        } else {
            KidsThreadUtil.mainAsync(runl);
        }
    }
}

/*
 * Routes Runnables to the Android main thread, to a lazily started background HandlerThread
 * looper, to one single-thread executor per SingleTag, or to a shared growable pool. Every path
 * funnels the task through run(), which lets exceptions escape in test mode and logs them
 * otherwise. Most paths also capture the submitter's stack in test mode and pass it, with a start
 * time, to outputThreadTime after the task. Executors and handlers are created on first use and
 * kept in static fields, so thread names carry the game ID stored in preferences at the moment
 * each pool is built.
 */
package com.jalnoren.utils.kidsthread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalnoren.helper.BBHelper;
import com.jalnoren.service.api.base.ModuleCallBack;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKeyGame;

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

public class KidsThreadUtil {
    public static final String TAG = "KidsThreadUtil";
    /**
     * Prefix used only in single-pool thread names built inside the game process.
     */
    private static final String SINGLE_THREAD_NAME_PRE = "Single-";
    /**
     * 单线程池Map集合
     */
    private static final Map<SingleTag, ExecutorService> singleExecutorServiceMap = new HashMap<>();

    /**
     * 多线程池
     */
    private static ExecutorService moreExecutorService;

    /**
     * 子线程-Looper线程
     */
    private static final HandlerThread subHandlerThread = new HandlerThread("sub-loop");
    /**
     * Set once in getSubHandler under the class lock. While it is null, subHandlerThread has not
     * been started, and a HandlerThread can be started only once.
     */
    private static Handler subHandler;

    /**
     * 主线程Handler
     */
    private static Handler mainHandler;


    /**
     * 异步执行
     *
     * @param runnable
     */
    public static void executeMain(Runnable runnable) {
        // Same behaviour as mainAsync: the task is posted to the main looper even when the caller
        // is already on the main thread.
        mainAsync(runnable);
    }

    /**
     * 单线程池Tag
     */
    public enum SingleTag {
        /**
         * 统计数据线程、IPC、Report
         */
        IPC,
        /**
         * Keychain 保存文件
         */
        KEYCHAIN_FILE_SAVE,
        /**
         * 套餐页面、广告批量展示链接
         */
        PACKAGE_AND_BATCH_URL,
        /**
         * 查询激励广告结果
         */
        REWARDED_AD_QUERY,
        /**
         * OpenGame时，删除游戏
         */
        GAME_DELETE,
        /**
         * OpenGame解压游戏
         */
        GAME_UNZIP,

        SOUNDS,

        HOME_BGM,

        /**
         * Also used by executeMmkvSet. The wrapper name given there is not applied to the thread,
         * because only the shared pool renames threads before a task.
         */
        MMKV_OPT_SET

    }

    /**
     * 多线程池->执行
     *
     * @param command
     */
    public static void executeMore(Runnable command, String name) {
        // The stack is built on the calling thread, so it shows who submitted the task rather than
        // the pool thread. It is built only in test mode; otherwise it is an empty string.
        String throwableStack = KidsAppUtil.isAppTestMode() ? buildThrowableStack(new Exception()) : "";
        // Wrapping in KidsRunnable lets beforeExecute rename the worker to prefix plus name. A
        // SynchronousQueue holds nothing, so execute hands the task to an idle thread or starts a
        // new one.
        getThreadPool().execute(new KidsRunnable(name) {
            @Override
            public void run() {
                long startTime = getThreadStartTime();
                KidsThreadUtil.run(command);
                outputThreadTime(startTime, throwableStack);
            }
        });
    }


    /**
     * 多线程池->执行 带有返回结果
     *
     * @param command
     */
    public static KidsThreadTask executeMoreWithResult(Runnable command, String name) {
        String throwableStack = KidsAppUtil.isAppTestMode() ? buildThrowableStack(new Exception()) : "";
        // submit wraps the task in a Future. In test mode an exception from command is captured by
        // that Future instead of reaching the thread. Outside test mode run() has already caught
        // it.
        Future future = getThreadPool().submit(new KidsRunnable(name) {
            @Override
            public void run() {
                long startTime = getThreadStartTime();
                KidsThreadUtil.run(command);
                outputThreadTime(startTime, throwableStack);
            }
        });
        // The returned task exposes only cancel. The Future's result or exception is not reachable
        // through it.
        return new KidsThreadTask(future);
    }

    /**
     * 单线程池->统计专用的类
     *
     * @param runnable
     */
    public static void executeAnalysis(Runnable runnable) {
        String throwableStack = KidsAppUtil.isAppTestMode() ? buildThrowableStack(new Exception()) : "";
        // Runs on the IPC tag's single thread, so analysis tasks are ordered with everything
        // passed to executeSingle(IPC).
        getAnalysisThreadPool().execute(() -> {
            long startTime = getThreadStartTime();
            KidsThreadUtil.run(runnable);
            outputThreadTime(startTime, throwableStack);
        });
    }

    /**
     * 单线程池->执行
     *
     * @param runnable
     */
    public static void executeSingle(SingleTag tag, Runnable runnable) {
        String throwableStack = KidsAppUtil.isAppTestMode() ? buildThrowableStack(new Exception()) : "";
        // Tasks sharing a tag run one at a time, in submission order, on that tag's one thread.
        // Tasks with different tags can run in parallel.
        getSingleThreadPool(tag).execute(new KidsRunnable(tag.toString()) {
            @Override
            public void run() {
                long startTime = getThreadStartTime();
                KidsThreadUtil.run(runnable);
                outputThreadTime(startTime, throwableStack);
            }
        });
    }

    public static void executeMmkvSet(Runnable runnable, String name) {
        String throwableStack = KidsAppUtil.isAppTestMode() ? buildThrowableStack(new Exception()) : "";
        // Same queue as executeSingle(MMKV_OPT_SET), so these writes are serialized with it.
        getSingleThreadPool(SingleTag.MMKV_OPT_SET).execute(new KidsRunnable(name) {
            @Override
            public void run() {
                long startTime = getThreadStartTime();
                KidsThreadUtil.run(runnable);
                outputThreadTime(startTime, throwableStack);
            }
        });
    }

    /**
     * 主线程延时执行，并且捕获导致此次任务的异常栈。
     *
     * @param runnable
     * @param delay
     */
    public static void executeMainDelay(Runnable runnable, long delay) {
        String throwableStack = KidsAppUtil.isAppTestMode() ? buildThrowableStack(new Exception()) : "";
        // delay is in milliseconds. The stack is captured when the task is posted, not when it
        // runs.
        getMainHandler().postDelayed(() -> {
            long startTime = getThreadStartTime();
            KidsThreadUtil.run(runnable);
            outputThreadTime(startTime, throwableStack);
        }, delay);
    }


    /**
     * 子线程延时执行
     *
     * @param runnable
     * @param delay
     */
    public static void exeSubDelay(@NonNull Runnable runnable, long delay) {
        // Unlike the other paths, this one captures no stack and does no timing. Calling it starts
        // the sub-loop thread if it is not already running.
        getSubHandler().postDelayed(() -> KidsThreadUtil.run(runnable), delay);
    }

    /**
     * 判断当前的线程，是否是主线程
     *
     * @return
     */
    public static boolean isMainThread() {
        // Compares thread IDs of the main looper's thread and the current thread.
        return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
    }

    /**
     * 在调试下捕获直接异常堆栈。
     *
     * @param runnable
     */
    static void run(Runnable runnable) {
        // In test mode an exception propagates to the thread or looper. Otherwise Exception, but
        // not Error, is caught and logged, so the pool thread or looper keeps running.
        if (KidsAppUtil.isAppTestMode()) {
            runnable.run();
        } else {
            try {
                runnable.run();
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
            }
        }
    }

    /**
     * 主线程异步执行
     *
     * @param runnable
     */
    public static void mainAsync(Runnable runnable) {
        String throwableStack = KidsAppUtil.isAppTestMode() ? buildThrowableStack(new Exception()) : "";
        getMainHandler().post(() -> {
            long startTime = getThreadStartTime();
            KidsThreadUtil.run(runnable);
            outputThreadTime(startTime, throwableStack);
        });
    }

    @Deprecated
    public static void removeMain(Runnable runnable) {
        if (KidsAppUtil.isAppTestMode()) {
            throw new RuntimeException("此方法不能调用,因为executeMain的Run是经过包装的！！！");
        }
    }

    /**
     * 判断当前的线程，是否是Run Loop的线程
     *
     * @return
     */
    public static boolean onLoopThread() {
        // getSubHandler starts the sub-loop thread if needed, so even asking this question starts
        // that thread.
        return Looper.myLooper() == getSubHandler().getLooper();
    }


    public static long getThreadStartTime() {
        return 0;
    }

    public static void outputThreadTime(long startTime) {
        outputThreadTime(startTime, "");
    }

    public static void outputThreadTime(long startTime, String throwableStack) {
    }

    /**
     * 把异常堆栈转化为字符串。
     *
     * @param throwable
     * @return
     */
    public static String buildThrowableStack(Throwable throwable) {
        // A null throwable yields the literal text "null" instead of throwing.
        if (throwable == null) {
            return "null";
        }
        StringWriter mStringWriter = new StringWriter();
        PrintWriter mPrintWriter = new PrintWriter(mStringWriter);
        throwable.printStackTrace(mPrintWriter);
        // After the main trace, each cause's full trace is appended in turn, walking getCause()
        // until it returns null.
        Throwable cause = throwable.getCause();
        while (cause != null) {
            cause.printStackTrace(mPrintWriter);
            cause = cause.getCause();
        }
        // Read the text before closing. The StringWriter holds no system resource, so close only
        // ends the PrintWriter.
        String result = mStringWriter.toString();
        mPrintWriter.close();
        return result;
    }

    /**
     * 非主线程中运行任务
     */
    public static void runOnSubLoop(@NonNull Runnable runnable) {
        // Already on the sub loop: run synchronously. Otherwise post, so the task runs later on
        // that thread.
        if (KidsThreadUtil.onLoopThread()) {
            KidsThreadUtil.run(runnable);
        } else {
            KidsThreadUtil.getSubHandler().post(() -> KidsThreadUtil.run(runnable));
        }
    }

    /**
     * 子线程执行
     *
     * @param runnable
     */
    public static void exeSubLoop(@NonNull Runnable runnable) {
        // Always posts, even when called from the loop thread, so the task runs after messages
        // already queued.
        KidsThreadUtil.getSubHandler().post(() -> KidsThreadUtil.run(runnable));
    }

    /**
     * 获取统计用线程池
     *
     * @return
     */
    @NonNull
    private static ExecutorService getAnalysisThreadPool() {
        return getSingleThreadPool(SingleTag.IPC);
    }

    /**
     * 关闭统计用线程池
     */
    public static void shutdownAnalysisPool(ModuleCallBack<Integer> moduleCallBack) {
        // shutdown rejects new tasks but lets queued ones finish. The caller then blocks for up to
        // 10 seconds waiting for them. The callback gets null whether the wait finished, timed out
        // or threw.
        getAnalysisThreadPool().shutdown();
        try {
            if (!getAnalysisThreadPool().awaitTermination(10, TimeUnit.SECONDS)) {
                KidsLogUtil.e(KidsLogTag.ANALYTICS, "等待统计线程池超时！！！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (moduleCallBack != null) {
            moduleCallBack.onResult(null);
        }
    }

    /**
     * 获取单线程池
     *
     * @return
     */
    @NonNull
    private static synchronized ExecutorService getSingleThreadPool(SingleTag tag) {
        // Access is synchronized, so two threads racing here cannot each create a pool for the
        // same tag.
        ExecutorService executorService = singleExecutorServiceMap.get(tag);
        // First request for this tag. %d becomes the factory's counter, e.g. "KidsSingle-IPC-0".
        // In the game process the name is "Kids-" plus the stored game ID plus "-Single-IPC-0".
        if (executorService == null) {
            String poolName = "KidsSingle-" + tag + "-%d";
            if (BBHelper.isGameProcess()) {
                poolName = "Kids-" + (String) KidsSpUtil.get(SpKeyGame.GameID) + "-" + SINGLE_THREAD_NAME_PRE + tag + "-%d";
            }
            ThreadFactory namedThreadFactory = new ThreadFactoryBuilder().setNameFormat(poolName).build();
            // Core and maximum are both 1. The 30-second keep-alive does not apply to core threads
            // by default, so the thread stays once created. The LinkedBlockingQueue is unbounded,
            // so tasks wait rather than being rejected.
            executorService = new ThreadPoolExecutor(1, 1,
                    30L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(), namedThreadFactory);
            singleExecutorServiceMap.put(tag, executorService);
        }
        return executorService;
    }

    /**
     * 获取多线程池
     *
     * @return
     */
    @NonNull
    private static ExecutorService getThreadPool() {
        // Built once on first use. After that, every call returns the same pool.
        if (moreExecutorService == null) {
            // Threads start as prefix plus a counter, e.g. "KidsPool-0". In the game process the
            // prefix is "Kids-" plus the game ID plus "-Pool-".
            final String threadPre = BBHelper.isGameProcess() ? "Kids-" + (String) KidsSpUtil.get(SpKeyGame.GameID) + "-Pool-" : "KidsPool-";
            ThreadFactory namedThreadFactory = new ThreadFactoryBuilder()
                    .setNameFormat(threadPre + "%d")
                    .build();
            // Five core threads stay alive. Because the SynchronousQueue holds nothing, each task
            // that finds no idle thread gets a new one, up to Integer.MAX_VALUE. Threads beyond
            // five exit after 30 idle seconds.
            moreExecutorService = new ThreadPoolExecutor(5, Integer.MAX_VALUE,
                    30L, TimeUnit.SECONDS, new SynchronousQueue<>(), namedThreadFactory) {
                @Override
                protected void beforeExecute(Thread t, Runnable r) {
                    super.beforeExecute(t, r);
                    // For a task named "upload" the thread becomes "KidsPool-upload". The name is
                    // not reset afterwards, so a later unnamed task runs under the previous task's
                    // name.
                    if (r instanceof KidsRunnable && !TextUtils.isEmpty(((KidsRunnable) r).getName())) {
                        try {
                            t.setName(threadPre + ((KidsRunnable) r).getName());
                        } catch (Exception e) {
                            KidsLogUtil.printStackTrace(e);
                        }
                    }
                }
            };
        }
        return moreExecutorService;
    }

    /**
     * 获取主线程
     */
    private static Handler getMainHandler() {
        // Handler bound to the main looper, created on first call.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }


    /**
     * 获取子线程,用于处理延时事件。
     */
    public static Handler getSubHandler() {
        // The class lock keeps two callers from both starting the thread. getLooper blocks until
        // the new thread has prepared its looper.
        synchronized (KidsThreadUtil.class) {
            if (subHandler == null) {
                subHandlerThread.start();
                subHandler = new Handler(subHandlerThread.getLooper());
            }
        }
        return subHandler;
    }


}

/*
 * Installs one crash handler for the process that reads an uncaught exception's stack text and
 * checks it against keyword rules. On the first matching rule it reports the exception, tells
 * every registered catcher, and then either does nothing, finishes the current activity or kills
 * the process. An exception that matches no rule goes on to whatever default handler existed when
 * the singleton was built. init() must run to install the handler on the calling thread, as the
 * default for all threads, and as RxJava's error handler. Rules come from remote config, which the
 * game process skips, plus seven built-in keywords that kill the process.
 */
package com.jalnoren.utils.crash;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.app.inithelper.config.ExceptionConfigBean;
import com.jalnoren.helper.BBHelper;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.KidsAppUtil;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

/**
 * <pre>
 *     desc   : 异常管理类
 * </pre>
 */
public class ExceptionManager {

    /**
     * Created lazily by getInstance; the constructor captures the default handler in place at that
     * moment, so one installed after the first getInstance call is not chained.
     */
    private static ExceptionManager INSTANCE;
    /**
     * Maps a rule's handle type to an action: 1 does nothing, 2 finishes the current activity, 3
     * kills the process and exits. A type with no entry runs no action once the catchers have run.
     */
    private final Map<Integer, ExceptionHandler> handlerMap = new HashMap<>();
    private final List<ExceptionCatcher> catcherList = new ArrayList<>();
    /**
     * Gets reports from the RxJava hook, from watchdog timeouts and from matched rules flagged for
     * upload; while null, nothing is reported.
     */
    private ExceptionCatcher exceptionUploader;
    private Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler;

    private ExceptionManager() {
        // Read before init replaces the default, so exceptions that no rule matches can still be
        // passed on to the previous handler.
        defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        handlerMap.put(1, (t, e) -> {

        });
        handlerMap.put(2, (t, e) -> ActivityManager.getDefault().getCurAct().finish());
        handlerMap.put(3, (t, e) -> {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        });
    }

    /**
     * Builds the instance on first use, checking again under the class lock so that two threads
     * calling at once create only one instance.
     */
    public static ExceptionManager getInstance() {
        if (INSTANCE == null) {
            synchronized (ExceptionManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ExceptionManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * A rule matches only if its keyword is non-empty and occurs in the stack text. If it names an
     * activity, a current activity must exist with exactly that simple class name. Process 2 needs
     * the main process and 3 the game process; any other value matches every process.
     */
    private boolean matchHandle(ExceptionConfigBean config, Thread t, Activity activity, String msg) {
        if (TextUtils.isEmpty(config.getKeyword()) || TextUtils.isEmpty(msg)) {
            return false;
        }
        if (!msg.contains(config.getKeyword())) {
            return false;
        }
        if (!TextUtils.isEmpty(config.getActivity())) {
            if (activity == null) {
                return false;
            }
            if (!TextUtils.equals(config.getActivity(), activity.getClass().getSimpleName())) {
                return false;
            }
        }
        switch (config.getProcess()) {
            case 2:
                if (!BBHelper.isMainProcess()) {
                    return false;
                }
                break;
            case 3:
                if (!BBHelper.isGameProcess()) {
                    return false;
                }
                break;
        }
        return true;
    }

    /** 初始化 */
    public void init() {
        // Sets the handler both on the calling thread itself and as the default for every thread
        // that has no handler of its own.
        Thread.currentThread().setUncaughtExceptionHandler(uncaughtExceptionHandlerDefalult);
        Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandlerDefalult);
        // RxJava 异常处理
        RxJavaPlugins.setErrorHandler(e -> {
            String msg = buildThrowableStack(e);
            if (!TextUtils.isEmpty(msg)) {
                // Keeps the text from the first "Caused" onward so the report starts at the cause
                // chain; "X\n at a\nCaused by: Y" becomes "Caused by: Y". With no cause, the full
                // text is kept.
                int causeIndex = msg.indexOf("Caused");
                if (causeIndex >= 0) {
                    msg = msg.substring(causeIndex);
                }
            }
            if (exceptionUploader != null) {
                exceptionUploader.onCatch(Thread.currentThread(), e, "RxJava-" + msg);
            }
            // In test mode the error is rethrown wrapped, so it surfaces instead of only being
            // reported.
            if (KidsAppUtil.isAppTestMode()) {
                throw new RuntimeException("RxJava", e);
            }
        });
    }

    public void addCatcher(ExceptionCatcher catcher) {
        catcherList.add(catcher);
    }

    public void removeCatcher(ExceptionCatcher catcher) {
        catcherList.remove(catcher);
    }

    private Thread.UncaughtExceptionHandler uncaughtExceptionHandlerDefalult = (t, e) -> {
        // Finalizer watchdog timeouts are reported and then swallowed; they never reach the rules,
        // the catchers or the default handler.
        if (t.getName().equals("FinalizerWatchdogDaemon")
                && e instanceof TimeoutException) {
            if (exceptionUploader != null) {
                exceptionUploader.onCatch(t, e, "FinalizerWatchdogDaemon");
            }
            return;
        }
        String msg = buildThrowableStack(e);
        Activity curAct = ActivityManager.getDefault().getCurAct();
        // 远程配置（游戏进程不读取）
        List<ExceptionConfigBean> list =
                !BBHelper.isGameProcess() ? ConfigInitHelper.getInstance().getExceptionConfigBeanList() : null;
        // A missing remote list still gets the built-in rules added below.
        if (list == null) {
            list = new ArrayList<>();
        }
        // 以下配置先自行兜底
        list.add(addExceptionConfigBean("offsetRectBetweenParentAndChild"));
        list.add(addExceptionConfigBean("com.inmobi.media.o.onTouchEvent"));
        list.add(addExceptionConfigBean("com.jalnoren.aiolos.encryption.CodeKey"));
        list.add(addExceptionConfigBean("com.ralbetec.jalnoren.network.util.ProjectHelper.getChID"));
        list.add(addExceptionConfigBean("org.chromium.android_webview.AwDataDirLock"));
        list.add(addExceptionConfigBean("com.ironsource.sdk.controller.ControllerActivity"));
        list.add(addExceptionConfigBean("GLThread.guardedRun"));

        // Rules are tried in order and the first match wins; remote rules come before the
        // built-ins, so their handle type takes precedence.
        for (ExceptionConfigBean bean : list) {
            if (matchHandle(bean, t, curAct, msg)) {
                if (bean.isUpload() && exceptionUploader != null) {
                    // 上传
                    exceptionUploader.onCatch(t, e, msg);
                }
                // 捕捉器
                for (ExceptionCatcher catcher : catcherList) {
                    catcher.onCatch(t, e, msg);
                }
                // 异常处理
                // 1.不处理 2.结束当前Activity 3.结束APP
                // 1.如果是主线程异常，则一律结束APP
                if (t.getId() == Looper.getMainLooper().getThread().getId()) {
                    handlerMap.get(3).handle(t, e);
                } else {
                    // On any other thread the rule's own type decides; for example, type 2
                    // finishes the current activity and the process keeps running.
                    ExceptionHandler handler = handlerMap.get(bean.getHandleType());
                    if (handler != null) {
                        handler.handle(t, e);
                    }
                }

                // Returning here keeps a matched exception away from the default handler, so types
                // 1 and 2 leave the process alive.
                return;
            }
        }
        // 如果没执行，则走默认异常捕捉器
        if (defaultUncaughtExceptionHandler != null) {
            defaultUncaughtExceptionHandler.uncaughtException(t, e);
        }

    };

    /**
     * Built-in rules set only a keyword and handle type 3; every other field keeps the bean's
     * defaults.
     */
    private ExceptionConfigBean addExceptionConfigBean(String keyword) {
        ExceptionConfigBean bean = new ExceptionConfigBean();
        bean.setKeyword(keyword);
        bean.setHandleType(3);
        return bean;
    }

    /**
     * Writes e's full trace and then each cause's trace again in turn, so cause frames can appear
     * more than once; a null throwable gives the text "null". Any frame text can then match a rule
     * keyword.
     */
    public static String buildThrowableStack(Throwable e) {
        if (e == null) {
            return "null";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        Throwable cause = e.getCause();
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        String msg = sw.toString();
        pw.close();
        return msg;
    }

    /** 异常提交者 */
    public void setExceptionUploader(ExceptionCatcher listener) {
        // Replaces any earlier uploader; passing null stops all reporting.
        this.exceptionUploader = listener;
    }

}

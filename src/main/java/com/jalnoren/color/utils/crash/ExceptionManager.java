/*
 * Installs a process-wide uncaught exception handler and an RxJava error handler, then decides per
 * crash whether to swallow it, close the page or end the process. A crash's stack text is matched
 * against remote keyword rules plus built-in ones. The first match notifies the uploader and the
 * extra catchers, then runs a handler from handlerMap. With no match, the crash falls through to
 * the handler that was the default before init. The uploader and catchers are read at crash time,
 * so they may be set before or after init.
 */
package com.jalnoren.color.utils.crash;

import android.app.Activity;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.jalnoren.color.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.color.app.inithelper.config.ExceptionConfigBean;
import com.jalnoren.color.utils.ActivityManager;
import com.jalnoren.color.utils.KidsAppUtil;
import com.ralbetec.jalnoren.base.BBHelper;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

/**
 * 功能：
 * 1.收集未捕获的异常信息。
 * 2.筛选让人感兴趣的异常信息。
 */
public class ExceptionManager {

    private static ExceptionManager INSTANCE;
    private ExceptionCatcher exceptionUploader; // 用于异常上传
    private final Map<Integer, ExceptionHandler> handlerMap = new HashMap<>(); //类型对应 的处理
    private final List<ExceptionCatcher> catcherList = new ArrayList<>(); // 额外异常信息接收
    /**
     * Captured in the constructor, before init replaces it, so unmatched crashes still reach the
     * previous handler.
     */
    private Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler;
    private final Thread.UncaughtExceptionHandler uncaughtExceptionHandlerDefalult = (Thread t, Throwable e) -> {
        // A TimeoutException on the FinalizerWatchdogDaemon thread is only uploaded, with the
        // thread name standing in for its trace, then swallowed.
        if (t.getName().equals("FinalizerWatchdogDaemon") && e instanceof TimeoutException) {
            if (exceptionUploader != null) {
                exceptionUploader.onCatch(t, e, "FinalizerWatchdogDaemon");
            }
            return;
        }
        String stacktTrace = buildThrowableStack(e);
        Activity activity = ActivityManager.getDefault().getCurAct();
        // A null config list becomes an empty list so the built-in keywords below still apply.
        List<ExceptionConfigBean> exceptionConfigList = ConfigInitHelper.getInstance().getExceptionConfigBeanList();
        if (exceptionConfigList == null) {
            exceptionConfigList = new ArrayList();
        }

        //内置的异常关键字
        exceptionConfigList.add(addExceptionConfigBean("offsetRectBetweenParentAndChild"));
        exceptionConfigList.add(addExceptionConfigBean("com.inmobi.media.o.onTouchEvent"));
        exceptionConfigList.add(addExceptionConfigBean("com.jalnoren.aiolos.encryption.CodeKey"));
        exceptionConfigList.add(addExceptionConfigBean("com.ralbetec.jalnoren.network.util.ProjectHelper.getChID"));
        exceptionConfigList.add(addExceptionConfigBean("org.chromium.android_webview.AwDataDirLock"));
        exceptionConfigList.add(addExceptionConfigBean("com.ironsource.sdk.controller.ControllerActivity"));
        exceptionConfigList.add(addExceptionConfigBean("GLThread.guardedRun"));

        // Rules are tried in list order and only the first match acts, so remote rules win over
        // the built-in ones appended after them.
        for (ExceptionConfigBean exceptionConfigBean : exceptionConfigList) {
            if (matchHandle(exceptionConfigBean, t, activity, stacktTrace)) {
                // Upload is opt-in per rule, while extra catchers hear about every matched crash.
                if (exceptionConfigBean.isUpload() && exceptionUploader != null) {
                    exceptionUploader.onCatch(t, e, stacktTrace);
                }
                for (ExceptionCatcher exceptionCatcher : catcherList) {
                    exceptionCatcher.onCatch(t, e, stacktTrace);
                }
                // Thread ids identify the main thread. A main-thread crash always uses the handler
                // under key 3, whatever the rule's own handle type.
                if (t.getId() == Looper.getMainLooper().getThread().getId()) {
                    //主线程直接杀进程
                    handlerMap.get(3).handle(t, e);
                } else {
                    //子线程按照配置来
                    ExceptionHandler handler = handlerMap.get(exceptionConfigBean.getHandleType());
                    // A rule whose handle type has no registered handler still counts as handled,
                    // so the crash is swallowed.
                    if (null != handler) {
                        handler.handle(t, e);
                    }
                }
                return;
            }
        }
        //交给原默认处理
        if (defaultUncaughtExceptionHandler != null) {
            defaultUncaughtExceptionHandler.uncaughtException(t, e);
        }
    };


    private ExceptionManager() {
        // Construction always happens before init swaps the default, so this holds whatever was
        // installed earlier.
        defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        handlerMap.put(ExceptionConfigBean.HANDLE_PASS, (t, e) -> {
            //do nothing.
        });
        // Finishes whichever activity is current when the handler runs.
        handlerMap.put(ExceptionConfigBean.HANDLE_CLOSE_PAGE, (t, e) -> ActivityManager.getDefault().getCurAct().finish());
        handlerMap.put(ExceptionConfigBean.HANDLE_CLOSE_PROCESS, (t, e) -> {
            Process.killProcess(Process.myPid());
            System.exit(0);
        });
    }

    private ExceptionConfigBean addExceptionConfigBean(String keyword) {
        ExceptionConfigBean bean = new ExceptionConfigBean();
        bean.setKeyword(keyword);
        //直接杀进程
        bean.setHandleType(3);
        return bean;
    }

    /**
     * Prints the throwable and then each cause into one string, so keyword matching sees every
     * frame. A null throwable yields the text null.
     */
    public static String buildThrowableStack(Throwable throwable) {
        String trace = "null";
        if (throwable != null) {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            throwable.printStackTrace(printWriter);
            Throwable cause = throwable.getCause();
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            trace = stringWriter.toString();
            printWriter.close();
        }
        return trace;
    }

    /**
     * 单例管理器
     */
    public static ExceptionManager getInstance() {
        // Lazily creates the single instance, checking once outside and once inside the class
        // lock.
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
     * 检测当前异常是否匹配配置
     */
    private boolean matchHandle(ExceptionConfigBean exceptionConfigBean, Thread thread, Activity activity, String exceptionTrace) {
        // Checks run in this order: the keyword must appear in the trace, then the optional
        // activity filter applies, then the main-process filter. An empty keyword never matches.
        if (TextUtils.isEmpty(exceptionConfigBean.getKeyword()) || TextUtils.isEmpty(exceptionTrace)) {
            return false;
        }
        if (!exceptionTrace.contains(exceptionConfigBean.getKeyword())) {
            return false;
        }
        if (!TextUtils.isEmpty(exceptionConfigBean.getActivity())) {
            // Example: a rule with activity MainActivity matches only while the current activity's
            // simple class name is exactly MainActivity.
            if (activity == null || !TextUtils.equals(exceptionConfigBean.getActivity(), activity.getClass().getSimpleName())) {
                //当前无界面或者当前界面不符合
                return false;
            }
        }
        if (exceptionConfigBean.getProcess() == ExceptionConfigBean.PROCESS_MAIN) {
            //只针对主进程
            return BBHelper.isMainProcess();
        }
        return true;
    }

    /**
     * 工具初始化
     */
    public void init() {
        //设置当前线程异常处理
        Thread.currentThread().setUncaughtExceptionHandler(uncaughtExceptionHandlerDefalult);
        //设置默认的异常处理全局异常处理
        Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandlerDefalult);
        //RxJava的全局异常处理
        RxJavaPlugins.setErrorHandler(throwable -> {
            // The RxJava path only uploads and never consults the keyword rules or handlerMap.
            String stacktTrace = buildThrowableStack(throwable);
            if (!TextUtils.isEmpty(stacktTrace)) {
                // Keeps the text from the first Caused onward, dropping the outer wrapper's
                // frames. With no cause, the whole trace is kept.
                int index = stacktTrace.indexOf("Caused");
                if (index >= 0) {
                    stacktTrace = stacktTrace.substring(index);
                }
            }
            if (exceptionUploader != null) {
                exceptionUploader.onCatch(Thread.currentThread(), throwable, "RxJava-" + stacktTrace);
            }
            if (KidsAppUtil.isAppTestMode()) {
                //测试包，抛出异常
                throw new RuntimeException("RxJava", throwable);
            }
        });
    }

    /**
     * 添加额外的异常接收
     */
    public void addCatcher(ExceptionCatcher exceptionCatcher) {
        // Catchers live in a plain list, so adding one twice notifies it twice.
        catcherList.add(exceptionCatcher);
    }

    /**
     * 移除监控
     */
    public void removeCatcher(ExceptionCatcher exceptionCatcher) {
        catcherList.remove(exceptionCatcher);
    }

    /**
     * 用于异常上传
     */
    public void setExceptionUploader(ExceptionCatcher exceptionUploader) {
        this.exceptionUploader = exceptionUploader;
    }
}

/*
 * Static logging front end that sends leveled calls through timberPrint to Timber, tagging each
 * message with the constant's logcat tag and prefixing its bracketed label. The v, d, i, w and e
 * methods only pick the level, and timberPrint drops messages whose tag has showLog false.
 * releaseLogI writes to android Log directly, and showErrorDetail shows an exception on screen
 * before logging it.
 */
package com.jalnoren.utils.log;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.color.utils.ToastUtil;

import org.jetbrains.annotations.Nullable;

import timber.log.Timber;

/**
 * 重写日志工具类
 */
public class KidsLogUtil {

    /**
     * 显示错误明细
     */
    private static void showErrorDetail(Throwable throwable) {

        // Shows a dialog on the activity that ActivityManager reports as current; when there is
        // none, it falls back to a long toast.
        Activity currentActivity = ActivityManager.getDefault().getCurAct();
        if (currentActivity != null) {
            new AlertDialog.Builder(currentActivity)
                    .setTitle("Debug错误")
                    .setMessage("(详细查看Log) " + throwable.getMessage())
                    .show();
        } else {
            ToastUtil.showToastLong("【详细查看Log】" + throwable.getMessage());
        }
        // Wrapping the throwable makes the printed trace start at this call and list the original
        // as its cause; the thread name is the first format argument.
        d(KidsLogTag.Exception, "【详细查看Log】%s %s", Thread.currentThread()
                .getName(), Log.getStackTraceString(new Throwable(throwable)));
    }

    /**
     * 打印错误信息
     */
    public static void printStackTrace(Throwable throwable) {
        printStackTrace(throwable, true);
    }

    /**
     * @param level 日志的类型
     * @param tag   标签
     * @param msg   打印的字符串
     */
    private static void timberPrint(int level, KidsLogTag tag, String msg, Object... args) {
        String moduleLogTag = tag.getModuleLogTag();
        // isLoggable returns true for every tag and level, so only isShowLog filters messages
        // here.
        if (!isLoggable(moduleLogTag, level)) {
            return;
        }

        if (!tag.isShowLog()) return;

        // The label is prepended before formatting, so with tag Home, msg "open %s" and args
        // {"x"}, Timber logs "【首页】open x" under tag Home.
        String message = tag.getModuleLogName() + msg;
        // 其他级别（如断言）都用d代替
        switch (level) {
            // 对应的是VERBOSE
            case Log.VERBOSE:
                Timber.tag(moduleLogTag)
                        .v(message, args);
                break;
            // 对应的是DEBUG
            case Log.DEBUG:
                Timber.tag(moduleLogTag)
                        .d(message, args);
                break;
            // 对应的是INFO
            case Log.INFO:
                Timber.tag(moduleLogTag)
                        .i(message, args);
                break;
            // 对应的是WARN
            case Log.WARN:
                Timber.tag(moduleLogTag)
                        .w(message, args);
                break;
            // 对应的是ERROR
            case Log.ERROR:
                Timber.tag(moduleLogTag)
                        .e(message, args);
                break;
            default:
                Timber.tag(moduleLogTag)
                        .d(message, args);
                break;
        }
    }

    public static void printCallStack(String msg) {
        // 不做处理
    }

    /**
     * 直接通过Log输出Info日志
     */
    public static void releaseLogI(String msg) {
        // Bypasses Timber and the showLog flag and does no formatting, so msg is written as is
        // after the RELEASE_TAG label.
        Log.i(KidsLogTag.RELEASE_TAG.getModuleLogTag(), KidsLogTag.RELEASE_TAG.getModuleLogName() + msg);
    }

    public static void printStackTrace(Throwable throwable, boolean printStack) {
        // A null throwable is ignored; otherwise the trace goes to standard error rather than
        // through Timber.
        if (throwable == null) {
            return;
        }
        throwable.printStackTrace();
        KidsAppUtil.isAppTestMode();
    }

    /**
     * Verbose日志
     */
    public static void v(KidsLogTag tag, String msg, Object... args) {
        timberPrint(Log.VERBOSE, tag, msg, args);
    }

    /**
     * 调试使用的日志
     */
    public static void d(KidsLogTag tag, String msg, Object... args) {
        timberPrint(Log.DEBUG, tag, msg, args);
    }

    /**
     * 记录App需要记录的信息
     */
    public static void i(KidsLogTag tag, String msg, Object... args) {
        timberPrint(Log.INFO, tag, msg, args);
    }

    /**
     * 警告日志
     */
    public static void w(KidsLogTag tag, String msg, Object... args) {
        timberPrint(Log.WARN, tag, msg, args);
    }

    /**
     * 错误日志
     */
    public static void e(KidsLogTag tag, String msg, Object... args) {
        timberPrint(Log.ERROR, tag, msg, args);
    }

    private static boolean isLoggable(@Nullable String tag, int level) {
        return isLoggable(level);
    }

    private static boolean isLoggable(int level) {
        return true;
    }

}

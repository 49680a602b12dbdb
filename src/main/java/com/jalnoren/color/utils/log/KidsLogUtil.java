/*
 * Turns a category, a level and a format string into one Timber call. Each level method funnels
 * into timberPrint, which drops the message when the category is switched off. It then prefixes
 * the category's display name and dispatches on the level to the matching Timber method under the
 * category's tag. Whether Timber then prints is decided by whatever trees are planted, such as
 * TimberDebugTree. releaseLogI is the exception: it writes straight to android.util.Log.
 */
package com.jalnoren.color.utils.log;

import android.util.Log;

import com.jalnoren.color.utils.KidsAppUtil;
import com.jalnoren.color.utils.KidsToastUtil;

import org.jetbrains.annotations.Nullable;

import timber.log.Timber;

/**
 * 日志工具
 * <p>
 * Tag：方便过滤日志，筛选功能。
 * Name：显示在日志文件中的内容，方便区别来源分类。
 */
public class KidsLogUtil {
    public static void printStackTrace(Throwable ex) {
        printStackTrace(ex, true);
    }

    public static void printCallStack(String msg) {
    }

    /**
     * Formatting with args happens inside Timber, so the display-name prefix is joined to the raw
     * format string before any placeholders are filled.
     */
    private static void timberPrint(int level, KidsLogTag tag, String msg, Object... args) {
        // 1. 如果不可打印，或者属于自定义的不需要打印日志
        if (!isLoggable(tag.getModuleLogTag(), level) || !tag.isShowLog()) {
            return;
        }

        // For example, ImageLoad with "load %s" becomes "【图片加载】load %s" under tag "ImageLoad".
        String logMsg = tag.getModuleLogName() + msg;

        switch (level) {
            case Log.INFO:
                Timber.tag(tag.getModuleLogTag()).i(logMsg, args);
                break;
            case Log.WARN:
                Timber.tag(tag.getModuleLogTag()).w(logMsg, args);
                break;
            case Log.DEBUG:
                Timber.tag(tag.getModuleLogTag()).d(logMsg, args);
                break;
            case Log.ERROR:
                Timber.tag(tag.getModuleLogTag()).e(logMsg, args);
                break;
            case Log.VERBOSE:
                Timber.tag(tag.getModuleLogTag()).v(logMsg, args);
                break;
            // Only reached by a level outside the five android.util.Log constants handled above;
            // such calls are logged at debug.
            default:
                Timber.tag(tag.getModuleLogTag()).d(logMsg, args);
        }
    }

    private static boolean isLoggable(int priority) {
        return true;
    }

    private static boolean isLoggable(@Nullable String tag, int level) {
        return isLoggable(level);
    }

    private static void showDetailLogToast(Throwable ex) {
        String msg = ex.getMessage();
        KidsToastUtil.showToastLong("【详细查看Log】" + msg);
    }

    /**
     * A null throwable is ignored; otherwise the trace goes to standard error, not through Timber
     * or any category.
     */
    public static void printStackTrace(Throwable ex, boolean showToast) {
        if (ex == null) {
            return;
        }
        ex.printStackTrace();
        KidsAppUtil.isAppTestMode();
    }

    public static void d(KidsLogTag tag, String msg, Object... args) {
        timberPrint(Log.DEBUG, tag, msg, args);
    }

    public static void v(KidsLogTag tag, String msg, Object... args) {
        timberPrint(Log.VERBOSE, tag, msg, args);
    }

    public static void i(KidsLogTag tag, String msg, Object... args) {
        timberPrint(Log.INFO, tag, msg, args);
    }

    public static void w(KidsLogTag tag, String msg, Object... args) {
        timberPrint(Log.WARN, tag, msg, args);
    }

    public static void e(KidsLogTag tag, String msg, Object... args) {
        timberPrint(Log.ERROR, tag, msg, args);
    }

    /**
     * 直接使用Log输出，不经过Timber
     */
    public static void releaseLogI(String msg) {
        // Bypasses both Timber and RELEASE_TAG's showLog flag, so this line is written even when
        // no Timber tree would print.
        KidsLogTag tag = KidsLogTag.RELEASE_TAG;
        Log.i(tag.getModuleLogTag(), tag.getModuleLogName() + msg);
    }
}

/*
 * Static implementations of the ILog methods: each level method lets the ILog build its format,
 * then forwards to the matching KidsLogUtil level under the ILog's main tag. The default sub-tag
 * is empty and brackets are on, so with these defaults getFormat returns the format unchanged.
 */
package com.jalnoren.utils.log;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.jalnoren.helper.BBHelper;

public final class LogHelper {
    public static void warn(ILog iLog, String format, @Nullable Object... args) {
        format = iLog.getFormat(format);
        KidsLogUtil.w(iLog.mainTag(), format, args);
    }

    public static void printException(ILog iLog, @Nullable Throwable throwable) {
        // Logs only when BBHelper.isDebug() is true, and always under KidsLogTag.Exception at
        // error level whatever the ILog's own tag; the trace string is passed as the format with
        // no args.
        if (BBHelper.isDebug()) {
            if (throwable == null) return;
            KidsLogUtil.e(KidsLogTag.Exception, Log.getStackTraceString(throwable));
        }
    }

    public static void error(ILog iLog, String format, @Nullable Object... args) {
        format = iLog.getFormat(format);
        KidsLogUtil.e(iLog.mainTag(), format, args);
    }

    public static String prependSubTag(ILog iLog, String format) {
        // TextUtils.isEmpty treats null and "" alike and leaves the format untouched; with sub-tag
        // "Pay" and brackets on, "x" becomes "【Pay】x", and with brackets off it becomes "Payx".
        if (!TextUtils.isEmpty(iLog.subTag())) {
            if (iLog.appendBracket()) {
                format = "【" + iLog.subTag() + "】" + format;
            } else {
                format = iLog.subTag() + format;
            }
        }
        return format;
    }

    public static String emptySubTag(ILog iLog) {
        return "";
    }

    public static boolean isEnabled(ILog iLog) {
        return true;
    }

    public static void info(ILog iLog, String format, @Nullable Object... args) {
        format = iLog.getFormat(format);
        KidsLogUtil.i(iLog.mainTag(), format, args);
    }

    public static void debug(ILog iLog, String format, @Nullable Object... args) {
        format = iLog.getFormat(format);
        KidsLogUtil.d(iLog.mainTag(), format, args);
    }

    public static boolean appendBracket(ILog iLog) {
        // isEnabled returns true, so by default the sub-tag is wrapped in brackets.
        return isEnabled(iLog);
    }

    public static String getFormat(ILog iLog, String format) {
        return prependSubTag(iLog, format);
    }

    public static String subTag(ILog iLog) {
        return emptySubTag(iLog);
    }

    public static void log(ILog iLog, String format, @Nullable Object... args) {
        debug(iLog, format, args);
    }

    public static void li(ILog iLog, String format, @Nullable Object... args) {
        info(iLog, format, args);
    }

    public static void lw(ILog iLog, String format, @Nullable Object... args) {
        warn(iLog, format, args);
    }

    public static void le(ILog iLog, String format, @Nullable Object... args) {
        error(iLog, format, args);
    }

    public static void printStackTrace(ILog iLog, @Nullable Throwable throwable) {
        printException(iLog, throwable);
    }
}

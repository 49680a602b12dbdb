/*
 * Holds the static bodies behind ILog's default methods. Each level method builds the text through
 * obj.getFormat, so an override of getFormat or subTag in the implementing class is honoured. It
 * then sends the text to KidsLogUtil under obj.mainTag(). withSubTag decides the prefix from
 * subTag and appendBracket.
 */
package com.jalnoren.color.utils.log;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.ralbetec.jalnoren.base.BBHelper;

public final class LogHelper {

    public static void debug(ILog obj, String format, @Nullable Object... args) {
        // getFormat is virtual, so this goes back through the object and picks up any override
        // before the tag is looked up.
        String formatString = obj.getFormat(format);
        KidsLogUtil.d(obj.mainTag(), formatString, args);
    }

    public static void info(ILog obj, String format, @Nullable Object... args) {
        String formatString = obj.getFormat(format);
        KidsLogUtil.i(obj.mainTag(), formatString, args);
    }

    public static void warn(ILog obj, String format, @Nullable Object... args) {
        String formatString = obj.getFormat(format);
        KidsLogUtil.w(obj.mainTag(), formatString, args);
    }

    public static void error(ILog obj, String format, @Nullable Object... args) {
        String formatString = obj.getFormat(format);
        KidsLogUtil.e(obj.mainTag(), formatString, args);
    }

    /**
     * Outside debug builds, as reported by BBHelper.isDebug, this does nothing. In debug, a
     * non-null throwable is logged as an error under the Exception category rather than the
     * caller's own mainTag.
     */
    public static void logStackTrace(ILog obj, @Nullable Throwable throwable) {
        if (BBHelper.isDebug()) {
            if (throwable == null) {
                return;
            }
            KidsLogUtil.e(KidsLogTag.Exception, Log.getStackTraceString(throwable));
            return;
        }
    }

    /**
     * With subTag "DNSInitTask" and appendBracket true, "start" becomes "【DNSInitTask】start". With
     * appendBracket false it becomes "DNSInitTaskstart". An empty or null subtag returns the text
     * unchanged.
     */
    public static String withSubTag(ILog obj, String format) {
        String tagName = obj.subTag();
        if (!TextUtils.isEmpty(tagName)) {
            if (obj.appendBracket()) {
                return "【" + tagName + "】" + format;
            } else {
                return tagName + format;
            }
        } else {
            return format;
        }
    }

    public static String emptySubTag(ILog obj) {
        return "";
    }

    public static boolean isEnabled(ILog obj) {
        return true;
    }

    /**
     * Subtags are always shown in brackets.
     */
    public static boolean appendBracket(ILog obj) {
        return true;
    }
}

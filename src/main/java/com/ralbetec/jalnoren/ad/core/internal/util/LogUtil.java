/*
 * Writes SDK lines to Android's log only when enableLog is above 0, and builds each message only
 * after that check, so disabled logging skips all string work. Tags begin with a fixed prefix,
 * optionally followed by a tag and then a placement id, each joined by an underscore.
 */
package com.ralbetec.jalnoren.ad.core.internal.util;

import android.util.Log;

/**
 * Ad SDK log: messages are built lazily, only when logging is on.
 */
public class LogUtil {

    /** 0 off, 1 on, 2 on with debug lines. */
    public static int enableLog = 0;
    public static boolean enableHttp = false;
    /**
     * Set by clearIgnoreLog; when true, debug lines print at level 1 as well as at level 2.
     */
    private static boolean sClearIgnore = false;
    private static final String TAG = "JalnoRenAd";

    /**
     * Supplies the message text lazily; get runs only after the level check passes, usually
     * through a lambda.
     */
    public interface Msg {
        String get();
    }

    public static boolean isDebug() {
        return enableLog > 0;
    }

    public static void clearIgnoreLog(boolean clearIgnore) {
        sClearIgnore = clearIgnore;
    }

    /**
     * A null supplier gives an empty line, and a supplier that throws is logged as the failure
     * text instead of crashing the caller.
     */
    private static String text(Msg msg) {
        try {
            return msg == null ? "" : String.valueOf(msg.get());
        } catch (Throwable t) {
            return "log message failed: " + t;
        }
    }

    /**
     * For example, tag debug and placement 12 give JalnoRenAd_debug_12; a null or empty part is
     * left out along with its underscore.
     */
    private static String tag(String placementId, String tag) {
        StringBuilder sb = new StringBuilder(TAG);
        if (tag != null && !tag.isEmpty()) sb.append('_').append(tag);
        if (placementId != null && !placementId.isEmpty()) sb.append('_').append(placementId);
        return sb.toString();
    }

    public static void i(Msg msg) {
        if (enableLog > 0) Log.i(TAG, text(msg));
    }

    public static void i(String tag, Msg msg) {
        if (enableLog > 0) Log.i(tag(null, tag), text(msg));
    }

    public static void e(Msg msg) {
        if (enableLog > 0) Log.e(TAG, text(msg));
    }

    public static void e(String tag, Msg msg) {
        if (enableLog > 0) Log.e(tag(null, tag), text(msg));
    }

    public static void e(Msg msg, Throwable t) {
        if (enableLog > 0) Log.e(TAG, text(msg), t);
    }

    public static void iP(String placementId, Msg msg) {
        if (enableLog > 0) Log.i(tag(placementId, null), text(msg));
    }

    public static void iP(String placementId, String tag, Msg msg) {
        if (enableLog > 0) Log.i(tag(placementId, tag), text(msg));
    }

    /**
     * @param priority log priority; -1 logs at info level
     */
    public static void iP(String placementId, String tag, Msg msg, int priority) {
        // Priorities below VERBOSE (2), such as -1, fall back to INFO; any other value goes
        // straight to Log.println.
        if (enableLog > 0) Log.println(priority < Log.VERBOSE ? Log.INFO : priority, tag(placementId, tag), text(msg));
    }

    public static void iP_debug(String placementId, Msg msg) {
        // Uses the fixed tag debug, so a line for placement 7 is tagged JalnoRenAd_debug_7.
        if (enableLog == 2 || (enableLog > 0 && sClearIgnore)) Log.d(tag(placementId, "debug"), text(msg));
    }

    public static void eP(String placementId, Msg msg) {
        if (enableLog > 0) Log.e(tag(placementId, null), text(msg));
    }

    public static void eP(String placementId, String tag, Msg msg) {
        if (enableLog > 0) Log.e(tag(placementId, tag), text(msg));
    }

    public static void eP(String placementId, String tag, Msg msg, int priority) {
        // Same fallback as the info variant, except that priorities below VERBOSE become ERROR.
        if (enableLog > 0) Log.println(priority < Log.VERBOSE ? Log.ERROR : priority, tag(placementId, tag), text(msg));
    }

    public static void eP(String placementId, String tag, Msg msg, Throwable t) {
        if (enableLog > 0) Log.e(tag(placementId, tag), text(msg), t);
    }
}

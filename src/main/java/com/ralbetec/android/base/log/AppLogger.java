package com.ralbetec.android.base.log;

import android.util.Log;

/**
 * 应用日志: 各参数以空格拼接后输出到 logcat。
 */
public class AppLogger {

    private static final String TAG = "AppLogger";

    protected AppLogger() {
    }

    /**
     * A null array gives "null"; null elements are appended as "null". Example: join("a", 1, null)
     * gives "a 1 null", with spaces only between items.
     */
    private static String join(Object... args) {
        if (args == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(arg);
        }
        return sb.toString();
    }

    /**
     * Every method logs under the one tag "AppLogger"; only the priority differs. No method treats
     * its first argument as a tag, the "WithTag" ones included.
     */
    private static void out(int priority, Object... args) {
        Log.println(priority, TAG, join(args));
    }

    /**
     * This method and the ten after it log at DEBUG; the four INFO and four ERROR variants follow.
     */
    public static void log(Object... args) {
        out(Log.DEBUG, args);
    }

    public static void d(Object... args) {
        out(Log.DEBUG, args);
    }

    public static void debug(Object... args) {
        out(Log.DEBUG, args);
    }

    public static void logDebug(Object... args) {
        out(Log.DEBUG, args);
    }

    public static void logWithTag(Object... args) {
        out(Log.DEBUG, args);
    }

    public static void logTagged(Object... args) {
        out(Log.DEBUG, args);
    }

    public static void logCall(Object... args) {
        out(Log.DEBUG, args);
    }

    public static void print(Object... args) {
        out(Log.DEBUG, args);
    }

    public static void printLog(Object... args) {
        out(Log.DEBUG, args);
    }

    public static void printTagLog(Object... args) {
        out(Log.DEBUG, args);
    }

    public static void record(Object... args) {
        out(Log.DEBUG, args);
    }

    public static void i(Object... args) {
        out(Log.INFO, args);
    }

    public static void info(Object... args) {
        out(Log.INFO, args);
    }

    public static void infoData(Object... args) {
        out(Log.INFO, args);
    }

    public static void logInfo(Object... args) {
        out(Log.INFO, args);
    }

    public static void e(Object... args) {
        out(Log.ERROR, args);
    }

    public static void error(Object... args) {
        out(Log.ERROR, args);
    }

    public static void eWithTag(Object... args) {
        out(Log.ERROR, args);
    }

    public static void errorWithTag(Object... args) {
        out(Log.ERROR, args);
    }
}

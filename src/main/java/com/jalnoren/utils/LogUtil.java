/*
 * Writes to logcat only when BBHelper reports a debug build, checked on every call; the
 * one-argument methods supply a fixed tag.
 */
package com.jalnoren.utils;

import android.util.Log;

import com.jalnoren.helper.BBHelper;

/**
 * Tagged logcat output, printed only while the app runs as a debug build.
 */
public class LogUtil {
    private static final String TAG = "Kids";
    private static final String TAG_BIAP = "BIAP";
    private static final String TAG_INTER = "Interstitial";
    private static final String TAG_BANNER_AD = "BannerAd";

    public static boolean isDebug() {
        return BBHelper.isDebug();
    }

    public static void d(String tag, String msg) {
        // String.valueOf prints a null message as the text "null".
        if (isDebug()) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (isDebug()) Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (isDebug()) Log.e(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    /**
     * t logs at error level under the default tag, same as e; biapLog, inter and baAd also log at
     * error level, each under its own tag.
     */
    public static void t(String msg) {
        e(TAG, msg);
    }

    public static void biapLog(String msg) {
        e(TAG_BIAP, msg);
    }

    public static void inter(String msg) {
        e(TAG_INTER, msg);
    }

    public static void baAd(String msg) {
        e(TAG_BANNER_AD, msg);
    }
}

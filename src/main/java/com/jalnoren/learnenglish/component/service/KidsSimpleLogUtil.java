/*
 * Static logging shortcuts: each level method tags a Timber call and forwards the format message
 * and arguments, so nothing appears unless a Timber tree is planted.
 */
package com.jalnoren.learnenglish.component.service;

import android.util.Log;

import timber.log.Timber;

public class KidsSimpleLogUtil {


    public static void d(String tag, String message, Object... objects) {
        Timber.tag(tag).d(message, objects);
    }

    public static void e(String tag, String message, Object... objects) {
        Timber.tag(tag).e(message, objects);
    }

    public static void i(String tag, String message, Object... objects) {
        Timber.tag(tag).i(message, objects);
    }

    /**
     * Bypasses Timber and writes straight to Logcat under a fixed tag, so it logs even when no
     * tree is planted.
     */
    public static void releaseLogI(String messages) {
        Log.i("KidsInfo", messages);
    }

    public static void v(String tag, String message, Object... objects) {
        Timber.tag(tag).v(message, objects);
    }

    public static void w(String tag, String message, Object... objects) {
        Timber.tag(tag).w(message, objects);
    }

}

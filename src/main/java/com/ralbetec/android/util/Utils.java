/*
 * Holds the Application used by the other helpers. It is set by init or, on first use, fetched
 * lazily from BBModuleManager's context.
 */
package com.ralbetec.android.util;

import android.app.Application;

import com.ralbetec.android.base.BBModuleManager;

public final class Utils {

    private static Application sApp;

    private Utils() {
    }

    public static void init(Application app) {
        // A null argument keeps any earlier value.
        if (app != null) {
            sApp = app;
        }
    }

    public static Application getApp() {
        if (sApp == null) {
            sApp = (Application) BBModuleManager.getContext().getApplicationContext();
        }
        return sApp;
    }

    public static void runOnUiThread(Runnable runnable) {
        ThreadUtils.runOnUiThread(runnable);
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        ThreadUtils.runOnUiThreadDelayed(runnable, delayMillis);
    }
}

/*
 * Holds the check settings in static volatile fields, so a write on one thread is visible on
 * others. Also reads system properties through reflection and ends the current process when a
 * debugger is detected.
 */
package com.ralbetec.jalnoren.safe.internal;

import android.content.Context;
import android.util.Log;

import com.ralbetec.jalnoren.safe.SafeConfig;

import java.lang.reflect.Method;

/**
 * Shared state of the anti-debug checks; a detection ends the process.
 */
public final class AntiDebugGuard {
    public static volatile SafeConfig config;
    public static volatile boolean DISABLE_ANTI_DEBUG;
    public static volatile boolean FORCE_ANTI_DEBUG;

    private AntiDebugGuard() {
    }

    /**
     * A system property (android.os.SystemProperties), "" when unset or unreadable.
     */
    public static String getSystemProperty(String key) {
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection. Any
            // failure, including a missing class or method, yields "".
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    public static void onDebugDetected(Context context) {
        Log.e("JalnoRenSafe", "debug detected, process ends");
        // Kills the app's own process at once, so code after this call is not expected to run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}

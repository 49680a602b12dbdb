/*
 * Both public methods go through show, which posts the toast to the main looper, so any thread may
 * call them. A null message or a missing app context makes the call do nothing.
 */
package com.ralbetec.jalnoren.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ralbetec.jalnoren.base.BBHelper;

/**
 * Toasts on the app context, shown from any thread.
 */
public class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToastShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showToastLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        if (msg == null || BBHelper.getAppContext() == null) {
            return;
        }
        // The app context is read again when the task runs on the main thread.
        MAIN.post(() -> Toast.makeText(BBHelper.getAppContext(), msg, duration).show());
    }
}

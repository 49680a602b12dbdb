/*
 * Replaces the Handler inside a Toast's internal TN object with a wrapper that forwards each
 * message and drops BadTokenException. Lookups go through ReflectUtils, and any missing field or
 * reflection error leaves the toast unchanged.
 */
package com.ralbetec.android.util;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * Android 7.1 上 Toast 显示时窗口令牌已失效会抛 BadTokenException: 包住 Toast 内部 Handler, 吞掉该异常。
 */
final class ToastCompat {

    private ToastCompat() {
    }

    static void hook(Toast toast) {
        Field tnField = ReflectUtils.getFiled(Toast.class.getName(), "mTN");
        if (tnField == null) {
            return;
        }
        try {
            Object tn = tnField.get(toast);
            Field handlerField = ReflectUtils.getFiled(tn.getClass().getName(), "mHandler");
            if (handlerField == null) {
                return;
            }
            // The wrapper takes the calling thread's looper through Handler's no-argument
            // constructor. Without a looper that constructor throws, and the catch below leaves
            // the toast as it was.
            handlerField.set(tn, new SafeHandler((Handler) handlerField.get(tn)));
        } catch (Throwable ignored) {
        }
    }

    private static final class SafeHandler extends Handler {
        private final Handler impl;

        SafeHandler(Handler impl) {
            this.impl = impl;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Calling handleMessage directly runs the original handling logic on the wrapper's
                // looper thread.
                impl.handleMessage(msg);
            } catch (WindowManager.BadTokenException ignored) {
            }
        }
    }
}

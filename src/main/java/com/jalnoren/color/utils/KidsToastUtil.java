/*
 * Shows toasts through one shared Toast, replacing any toast still on screen. showToast drops
 * empty text and calls made while the process is in the background. It then posts realShowToast to
 * the sub handler in debug builds, or through executeMain otherwise. realShowToast cancels the
 * previous toast, creates a new one and passes it through hook. On Android 7.0 and 7.1, hook swaps
 * the toast's internal show runnable and handler for wrappers that log exceptions instead of
 * letting them propagate.
 */
package com.jalnoren.color.utils;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.utils.thread.KidsThreadUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.util.ReflectUtils;
import com.ralbetec.jalnoren.base.BBHelper;

import java.lang.reflect.Field;

/**
 * Toast的辅助类
 */
public class KidsToastUtil {


    /**
     * The last toast shown; each realShowToast call cancels it and replaces it.
     */
    private static Toast mToast;

    /**
     * Toast 内部类 TN 及其 mShow、mHandler 的反射字段，仅在 Android 7.0/7.1 上获取
     */
    private static Field sField_TN;
    private static Field sField_TN_Handler;
    private static Field sField_TN_mShow;

    static {
        // Covers SDK 24 and 25 only; on other versions all three fields stay null and hook does
        // nothing. mShow and mHandler are looked up only after mTN is found, so a non-null one
        // means sField_TN is set.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            try {
                sField_TN = ReflectUtils.getFiled(Toast.class.getName(), "mTN");
                if (sField_TN != null) {
                    sField_TN.setAccessible(true);

                    sField_TN_mShow = ReflectUtils.getFiled(sField_TN.getType().getName(), "mShow");
                    if (sField_TN_mShow != null) {
                        sField_TN_mShow.setAccessible(true);
                    }

                    sField_TN_Handler = ReflectUtils.getFiled(sField_TN.getType().getName(), "mHandler");

                    if (sField_TN_Handler != null) {
                        sField_TN_Handler.setAccessible(true);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 通过反射把 TN 的 mShow 和 mHandler 替换为捕获异常的包装，避免 Toast 显示时的异常导致崩溃
     */
    private static void hook(Toast toast) {
        if (sField_TN_mShow != null) {
            try {
                Object tn = sField_TN.get(toast);
                Object mShowObj = sField_TN_mShow.get(tn);
                if (mShowObj instanceof Runnable) {
                    sField_TN_mShow.set(tn, new ToastRunnableWrapper((Runnable) mShowObj));
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        if (sField_TN_Handler != null) {
            try {
                Object tn = sField_TN.get(toast);
                Handler preHandler = (Handler) sField_TN_Handler.get(tn);
                // The replacement handler uses the looper of the thread calling hook, which is the
                // thread realShowToast was posted to, and hands handleMessage to the original
                // handler.
                sField_TN_Handler.set(tn, new ToastHandler(Looper.myLooper(), preHandler));
            } catch (Throwable e) {
                KidsLogUtil.printStackTrace(e);
            }
        }
    }

    private static void realShowToast(String message, int duration) {
        // Checked again because the app may have left the foreground between posting and running.
        if (!KidsAppUtil.isProcessOnForeground()) {
            return;
        }
        try {
            if (mToast != null) {
                mToast.cancel();
                mToast = null;
            }
            mToast = Toast.makeText(BBModuleManager.getContext(), message, duration);
            hook(mToast);
            mToast.show();
        } catch (Exception exception) {
            KidsLogUtil.printStackTrace(exception);
        }
    }

    /**
     * super.dispatchMessage runs inside the try and calls either the message's Runnable or this
     * handleMessage, so exceptions from both paths are logged.
     */
    private static class ToastHandler extends Handler {
        private final Handler wrappedHandler;

        ToastHandler(Looper looper, Handler wrappedHandler) {
            super(looper);
            this.wrappedHandler = wrappedHandler;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception exception) {
                KidsLogUtil.printStackTrace(exception);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            wrappedHandler.handleMessage(msg);
        }
    }


    private static class ToastRunnableWrapper implements Runnable {
        private final Runnable wrappedRunnable;

        private ToastRunnableWrapper(Runnable wrappedRunnable) {
            this.wrappedRunnable = wrappedRunnable;
        }

        @Override
        public void run() {
            try {
                wrappedRunnable.run();
            } catch (Throwable t) {
                KidsLogUtil.printStackTrace(t);
            }
        }
    }

    /**
     * Resolves the string through the module context before the empty-text and foreground checks.
     */
    public static void showToast(@StringRes int resId, int duration) {
        String message = BBModuleManager.getContext().getString(resId);
        showToast(message, duration);
    }

    public static void showToast(String message, int duration) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (!KidsAppUtil.isProcessOnForeground()) {
            return;
        }
        if (enableThreadToast()) {
            KidsThreadUtil.getSubHandler().post(() -> realShowToast(message, duration));
        } else {
            KidsThreadUtil.executeMain(() -> realShowToast(message, duration));
        }
    }

    public static void showToastLong(String message) {
        showToast(message, Toast.LENGTH_LONG);
    }

    public static void showToastLong(@StringRes int resId) {
        showToast(resId, Toast.LENGTH_LONG);
    }

    public static void showToastShort(@StringRes int resId) {
        showToast(resId, Toast.LENGTH_SHORT);
    }

    public static void showToastShort(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }


    public static void toastLong(String message) {
        showToast(message, Toast.LENGTH_LONG);
    }

    public static void toastLong(@StringRes int resId) {
        showToast(resId, Toast.LENGTH_LONG);
    }

    /**
     * Shows only in app test mode, with a fixed prefix and a short duration.
     */
    public static void debugToast(String message) {
        if (KidsAppUtil.isAppTestMode()) {
            showToastShort("debug模式:" + message);
        }
    }

    /**
     * Debug builds show toasts from KidsThreadUtil's sub handler instead of going through
     * executeMain.
     */
    private static boolean enableThreadToast() {
        return BBHelper.isDebug();
    }
}

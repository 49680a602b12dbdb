/*
 * Shows a single toast at a time from a string or a string resource, and only while the process is
 * in the foreground. Debug builds post the toast to a dedicated HandlerThread; other builds post
 * it to the main thread. On API 24–25 the class load step looks up Toast's internal show runnable
 * and handler by reflection, and hook wraps them so that their exceptions are logged instead of
 * thrown.
 */
package com.jalnoren.utils;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.jalnoren.helper.BBHelper;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.util.ReflectUtils;

import java.lang.reflect.Field;

/**
 * @desc : Toast统一处理
 */
public class KidsToastUtil {
    /**
     * The toast currently shown. It is cancelled before each new toast, so a new one replaces the
     * old one instead of queueing behind it.
     */
    private static Toast mToast;
    private static Field sField_TN;
    private static Field sField_TN_mShow;
    private static Field sField_TN_Handler;
    // 展现Toast的Handler
    private static Handler sToastHandler;
    // 单开线程来展现Toast
    private static HandlerThread sToastHandlerThread;

    public static void toastLong(@StringRes int textId) {
        showToast(textId, Toast.LENGTH_LONG);
    }

    public static void toastShort(@StringRes int textId) {
        showToast(textId, Toast.LENGTH_SHORT);
    }

    public static void toastLong(String text) {
        showToast(text, Toast.LENGTH_LONG);
    }

    public static void toastShort(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    static {
        // 7.x android系统, 拦截Toast内部异常.
        if (Build.VERSION.SDK_INT <= 25 && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // If any lookup fails, the fields stay null and hook skips that part.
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
            } catch (Exception e) {
            }
        }

        // enableThreadToast is checked again on each showToast call, and sToastHandler exists only
        // if it was true here.
        if (enableThreadToast()) {
            // 开启线程，在线程中弹Toast
            sToastHandlerThread = new HandlerThread("ToastThread");
            sToastHandlerThread.start();
            // 建立工作线程
            sToastHandler = new Handler(sToastHandlerThread.getLooper());
        }
    }

    /**
     * debug模式显示toast，便于查找问题
     *
     * @param text
     */
    public static void debugToast(String text) {
        if (KidsAppUtil.isAppTestMode()) {
            toastShort("debug模式:" + text);
        }
    }

    /**
     * Replaces the toast's show runnable with a CatchRunnable and its handler with a SafeHandler
     * on the calling thread's looper. That looper belongs to ToastThread in debug builds and to
     * the main thread otherwise.
     */
    private static void hook(Toast toast) {
        if (sField_TN_mShow != null) {
            try {
                Object tn = sField_TN.get(toast);
                Object obj = sField_TN_mShow.get(tn);
                if (obj != null && obj instanceof Runnable) {
                    sField_TN_mShow.set(tn, new CatchRunnable((Runnable) obj));
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }

        if (sField_TN_Handler != null) {
            try {
                Object tn = sField_TN.get(toast);
                Handler oldHandler = (Handler) sField_TN_Handler.get(tn);
                sField_TN_Handler.set(tn, new SafeHandler(Looper.myLooper(), oldHandler));
            } catch (Throwable throwable) {
                KidsLogUtil.printStackTrace(throwable);
            }
        }
    }

    /**
     * Checks the foreground state again because this runs later, from a posted task.
     */
    private static void realShowToast(String text, int duration) {

        // 当前进程不在前台时不展示
        if (!KidsAppUtil.isProcessOnForeground()) {
            return;
        }

        try {
            if (mToast != null) {
                mToast.cancel();
                mToast = null;
            }
            mToast = Toast.makeText(BBModuleManager.getContext(), text, duration);
            hook(mToast);
            mToast.show();
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    public static void showToast(@StringRes int textId, int days) {
        showToast(BBModuleManager.getContext().getString(textId), days);
    }

    /**
     * days is passed to Toast as its duration, so it should be Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    public static void showToast(String text, int days) {
        // 如果文本为空，则直接返回
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // 当前进程没有在前台，直接退出，不弹Toast
        if (!KidsAppUtil.isProcessOnForeground()) {
            return;
        }

        if (enableThreadToast()) {
            // 显示Toast异步
            sToastHandler.removeCallbacks(null);
            sToastHandler.post(() -> realShowToast(text, days));
        } else {
            KidsThreadUtil.executeMain(() -> realShowToast(text, days));
        }

    }

    /**
     * Runs the wrapped runnable and logs any Throwable it raises instead of letting it reach the
     * looper.
     */
    private static class CatchRunnable implements Runnable {
        private final Runnable targetRunnable;

        private CatchRunnable(Runnable r) {
            targetRunnable = r;
        }

        @Override
        public void run() {
            try {
                targetRunnable.run();
            } catch (Throwable throwable) {
                KidsLogUtil.printStackTrace(throwable);
            }
        }
    }

    /**
     * Passes handleMessage to the toast's original handler, and catches and logs exceptions raised
     * during dispatch.
     */
    private static class SafeHandler extends Handler {
        private final Handler mOriginImpl;

        SafeHandler(Looper looper, Handler originImpl) {
            super(looper);
            mOriginImpl = originImpl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            mOriginImpl.handleMessage(msg);
        }
    }

    /**
     * Tied to the debug flag, so only debug builds show toasts from the background thread.
     */
    private static boolean enableThreadToast() {
        return BBHelper.isDebug();
    }
}

/*
 * Keeps a single toast on screen. Each entry point runs only while the process is in the
 * foreground. It then posts to the main thread through KidsThreadUtil, where it cancels the
 * previous toast held in mToast, builds a new one and shows it. On API levels 24 and 25, setHook
 * swaps each new toast's internal message handler for a SafeHandler, which forwards messages to
 * the original handler but catches exceptions raised while dispatching them. The reflective fields
 * used for that swap are resolved once in the static initializer.
 */
package com.jalnoren.color.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.utils.thread.KidsThreadUtil;
import com.ralbetec.android.base.BBModuleManager;

import java.lang.reflect.Field;

/**
 * 描述：高版本Toast类
 * <p>
 */
@Deprecated
public class ToastUtil {

    /**
     * Holds the last toast shown. Each show call replaces it and cancelToast clears it, so a new
     * toast always dismisses the old one first.
     */
    private static Toast mToast;

    private static Field sField_TN;
    private static Field sField_TN_Handler;

    static {
        // The range check admits only API 24 and 25. If the lookup fails there, the fields stay
        // null and hook later just logs the resulting failure.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            try {
                sField_TN = Toast.class.getDeclaredField("mTN");
                sField_TN.setAccessible(true);
                sField_TN_Handler = sField_TN.getType().getDeclaredField("mHandler");
                sField_TN_Handler.setAccessible(true);
            } catch (Exception e) {
            }
        }
    }

    public static void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }

    public static void debugToast(String content) {
        if (KidsAppUtil.isAppTestMode()) {
            // Shown only when the app reports test mode, with a fixed prefix on the text.
            toastShort("debug模式:" + content);
        }
    }

    private static void hook(Toast toast) {
        try {
            // Reads the toast's internal mTN object and its handler, then installs the wrapper in
            // the handler's place. Any failure is logged and leaves the toast unchanged.
            Object tn = sField_TN.get(toast);
            Handler preHandler = (Handler) sField_TN_Handler.get(tn);
            sField_TN_Handler.set(tn, new SafeHandler(toast, preHandler));
        } catch (Throwable e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    private static void setHook(Toast toast) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            hook(toast);
        }
    }

    public static void showToast(Context context, int resId, int duration) {
        String toastStr = context.getString(resId);
        showToast(context, toastStr, duration);
    }

    public static void showToastShort(int resId) {
        showToast(BBModuleManager.getContext(), resId, Toast.LENGTH_SHORT);
    }

    public static void toastLong(String content) {
        // Empty text or a background process shows nothing. The check runs on the calling thread
        // before any work is posted.
        if (!TextUtils.isEmpty(content) && KidsAppUtil.isProcessOnForeground()) {
            KidsThreadUtil.executeMain(() -> {
                cancelToast();
                mToast = Toast.makeText(BBModuleManager.getContext(), content, Toast.LENGTH_LONG);
                setHook(mToast);
                mToast.show();
            });
        }
    }

    public static void toastShort(String content) {
        if (!TextUtils.isEmpty(content) && KidsAppUtil.isProcessOnForeground()) {
            KidsThreadUtil.executeMain(() -> {
                cancelToast();
                mToast = Toast.makeText(BBModuleManager.getContext(), content, Toast.LENGTH_SHORT);
                setHook(mToast);
                mToast.show();
            });
        }
    }

    private static class SafeHandler extends Handler {

        private Handler originalHandler;

        SafeHandler(Toast instance, Handler handler) {
            // Only the original handler is kept; the toast argument is not stored.
            originalHandler = handler;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // The base dispatch calls handleMessage below, so exceptions thrown by the
                // original handler are caught and logged here instead of propagating.
                super.dispatchMessage(msg);
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            originalHandler.handleMessage(msg);
        }
    }

    private static void showToast(Context context, String content, int duration) {
        if (!TextUtils.isEmpty(content) && KidsAppUtil.isProcessOnForeground()) {
            KidsThreadUtil.executeMain(() -> {
                cancelToast();
                mToast = Toast.makeText(context, content, duration);
                setHook(mToast);
                mToast.setText(content);
                mToast.show();
            });
        }
    }

    public static void showToastShort(String toastStr) {
        showToast(BBModuleManager.getContext(), toastStr, Toast.LENGTH_SHORT);
    }

    public static void toastLong(int resIdString) {
        // The resource-id variants skip the empty-text check because makeText resolves the text
        // from the id itself.
        if (!KidsAppUtil.isProcessOnForeground()) {
            return;
        }
        KidsThreadUtil.executeMain(() -> {
            cancelToast();
            mToast = Toast.makeText(BBModuleManager.getContext(), resIdString, Toast.LENGTH_LONG);
            setHook(mToast);
            mToast.show();
        });
    }

    public static void toastShort(int resIdString) {
        if (!KidsAppUtil.isProcessOnForeground()) {
            return;
        }
        KidsThreadUtil.executeMain(() -> {
            cancelToast();
            mToast = Toast.makeText(BBModuleManager.getContext(), resIdString, Toast.LENGTH_SHORT);
            setHook(mToast);
            mToast.show();
        });
    }

    public static void showToastLong(String toastStr) {
        showToast(BBModuleManager.getContext(), toastStr, Toast.LENGTH_LONG);
    }

}

/*
 * Shows short or long toasts from either a string or a resource id, keeping at most one toast
 * stored by this class. Each show call first cancels and clears the stored toast. It then posts a
 * task through ThreadUtils that builds the new toast, stores it in the shared static field and
 * shows it. Any exception in that task is logged instead of being thrown.
 */
package com.ralbetec.jalnoren.verify.utils;

import android.content.Context;
import android.widget.Toast;

import com.jalnoren.utils.KidsLogUtil;

public class ToastUtils {

    /**
     * Holds the toast most recently created by a posted task and is shared by all four show
     * methods; it is null until such a task runs and again after cancelToast().
     */
    private static Toast toast;

    private static void cancelToast(){
        if(toast != null){
            toast.cancel();
            toast = null;
        }
    }
    /**
     * 经典长的Toast
     *
     * @param context
     * @param message
     */
    public static void showLong(final Context context, final String message) {
        // Cancels on the calling thread before posting, so the previous toast is dismissed at
        // once. The field is only reassigned later, when the posted task runs.
        cancelToast();
        ThreadUtils.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                try {
                    toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
                    toast.show();
                }catch (Exception e){
                    KidsLogUtil.printStackTrace(e);
                }
            }
        });
    }

    /**
     * 经典短的Toast
     *
     * @param context
     * @param message
     */
    public static void showShort(final Context context, final String message) {
        cancelToast();
        ThreadUtils.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                try {
                    toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                    toast.show();
                }catch (Exception e){
                    KidsLogUtil.printStackTrace(e);
                }
            }
        });
    }

    /**
     * 经典长的Toast
     *
     * @param context
     * @param resId
     */
    public static void showLong(final Context context, final int resId) {
        cancelToast();
        ThreadUtils.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                try {
                    toast = Toast.makeText(context, resId, Toast.LENGTH_LONG);
                    toast.show();
                }catch (Exception e){
                    KidsLogUtil.printStackTrace(e);
                }
            }
        });
    }

    /**
     * 经典短的Toast
     *
     * @param context
     * @param resId
     */
    public static void showShort(final Context context, final int resId) {
        cancelToast();
        ThreadUtils.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                try {
                    toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
                    toast.show();
                }catch (Exception e){
                    KidsLogUtil.printStackTrace(e);
                }
            }
        });
    }
}

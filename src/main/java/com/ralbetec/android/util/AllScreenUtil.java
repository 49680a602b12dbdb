/*
 * Classifies the device screen into one of three constants by the ratio of its long side to its
 * short side, using the display's real size. Both overloads share one cached result in static
 * fields: the first call decides it, and every later call returns it, whichever overload is used.
 */
package com.ralbetec.android.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class AllScreenUtil {

    /**
     * Ratio buckets: above 2.0 is SCREEN_19_9, 1.97 through 2.0 is SCREEN_18_9, and anything else,
     * including ratios just under 1.97, stays SCREEN_16_9.
     */
    public static final int SCREEN_16_9 = 0;
    public static final int SCREEN_18_9 = 1;
    public static final int SCREEN_19_9 = 2;
    /**
     * Set before the size is measured, so a call that cannot obtain a display still caches
     * SCREEN_16_9 for the rest of the process.
     */
    private static volatile boolean mHasCheckAllScreen;
    private static volatile int mScaleScreenDevice;   //默认16:9,即SCREEN_16_9,

    /**
     * 获取屏幕长宽比类型，请使用 {@link AllScreenUtil#getScreenDeviceScale(Activity)}
     *
     * @param context 上下文
     * @return SCREEN_16_9、SCREEN_18_9 或 SCREEN_19_9
     */
    @Deprecated
    public static int getScreenDeviceScale(Context context) {
        if (mHasCheckAllScreen) {
            return mScaleScreenDevice;
        }
        mHasCheckAllScreen = true;
        mScaleScreenDevice = SCREEN_16_9;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            float width = point.x;
            float height = point.y;
            // Orders the sides so the ratio is the same in portrait and landscape.
            float longer = width, shorter = height;
            if (longer < shorter) {
                longer = height;
                shorter = width;
            }
            // Example: 1080x2340 gives 2.17, which is SCREEN_19_9; 1080x2160 gives 2.0, which is
            // SCREEN_18_9; 1080x1920 gives 1.78, which is SCREEN_16_9.
            float scale = longer / shorter;
            if (scale >= 1.97f && scale <= 2.0f) {
                mScaleScreenDevice = SCREEN_18_9;
            } else if (scale > 2.0f) {
                mScaleScreenDevice = SCREEN_19_9;
            }
        }

        return mScaleScreenDevice;
    }

    public static int getScreenDeviceScale(Activity context) {
        float width, height, longer, shorter;
        float scale;

        if (mHasCheckAllScreen) {
            return mScaleScreenDevice;
        }
        mHasCheckAllScreen = true;
        mScaleScreenDevice = SCREEN_16_9;

        // A null activity caches the default without measuring.
        if (context == null) {
            return mScaleScreenDevice;
        }

        // Up to Android 10 the display comes from the WindowManager; later versions take it from
        // the activity itself.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager == null) {
                return mScaleScreenDevice;
            }

            Display display = windowManager.getDefaultDisplay();
            if (display == null) {
                return mScaleScreenDevice;
            }

            Point point = new Point();

            display.getRealSize(point);
            width = point.x;
            height = point.y;

            longer = width;
            shorter = height;
            if (longer < shorter) {
                longer = height;
                shorter = width;
            }

            scale = longer / shorter;
            if (scale >= 1.97f && scale <= 2.0f) {
                mScaleScreenDevice = SCREEN_18_9;
            } else if (scale > 2.0f) {
                mScaleScreenDevice = SCREEN_19_9;
            }

            return mScaleScreenDevice;
        }

        // Above Android 10, Activity.getDisplay supplies the display, and the same side ordering
        // and thresholds follow.
        Display display = context.getDisplay();
        if (display == null) {
            return mScaleScreenDevice;
        }

        Point point = new Point();

        display.getRealSize(point);
        width = point.x;
        height = point.y;

        longer = width;
        shorter = height;
        if (longer < shorter) {
            longer = height;
            shorter = width;
        }

        scale = longer / shorter;
        if (scale >= 1.97f && scale <= 2.0f) {
            mScaleScreenDevice = SCREEN_18_9;
        } else if (scale > 2.0f) {
            mScaleScreenDevice = SCREEN_19_9;
        }

        return mScaleScreenDevice;
    }
}

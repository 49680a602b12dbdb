package com.ralbetec.jalnoren.baseservice.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * Display cutout (notch) support: lets the window draw into the cutout and reports the cutout's
 * depth in px. The last depth measured on an activity is kept for callers without one.
 */
public class NotchScreenUtil {
    private static volatile int lastNotchSize = 0;

    public static void openNotchSupport(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Measures the cutout of the activity's window (call once it is attached) and keeps it.
     */
    public static void updateCutModeHeight(Activity activity) {
        int size = measure(activity);
        if (size >= 0) {
            lastNotchSize = size;
        }
    }

    public static int getNotchSize(Context context) {
        Activity activity = findActivity(context);
        int size = measure(activity);
        if (size >= 0) {
            lastNotchSize = size;
            return size;
        }
        return lastNotchSize;
    }

    /**
     * The notch depth in dp.
     */
    public static float getNotchUnitSize(Context context) {
        int px = getNotchSize(context);
        if (px <= 0 || context == null) {
            return 0f;
        }
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static boolean hasNotch(Context context) {
        return getNotchSize(context) > 0;
    }

    /**
     * -1 when it cannot be measured (no activity, window not attached, before API 28).
     */
    private static int measure(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return -1;
        }
        View decor = activity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        if (insets == null) {
            return -1;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        if (cutout == null) {
            return 0;
        }
        return Math.max(Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom()),
                Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()));
    }

    private static Activity findActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}

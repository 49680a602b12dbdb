/*
 * Shows or hides the navigation bar by toggling system UI flags on the activity's decor view.
 */
package com.ralbetec.android.util;

import android.app.Activity;
import android.view.View;

public final class BarUtils {

    private BarUtils() {
    }

    public static void setNavBarVisibility(Activity activity, boolean visible) {
        View decor = activity.getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        int vis = decor.getSystemUiVisibility();
        // Only the two navigation flags change. Other system UI bits already set on the decor view
        // are kept.
        decor.setSystemUiVisibility(visible ? vis & ~flags : vis | flags);
    }
}

/*
 * Decides whether a context still belongs to a live activity, unwrapping wrapper contexts until an
 * Activity is reached.
 */
package com.ralbetec.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static boolean isActivityAlive(Context context) {
        // An application context ends this loop as a non-Activity, so it yields false.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && isActivityAlive((Activity) context);
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}

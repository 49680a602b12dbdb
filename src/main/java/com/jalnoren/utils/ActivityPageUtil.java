package com.jalnoren.utils;

import android.app.Activity;

import com.jalnoren.app.IPageIdentify;
import com.jalnoren.base.BaseAppActivity;

/**
 * Questions and actions on the screen in front.
 */
public class ActivityPageUtil {

    /** The screen in front counts toward the child's use time. */
    public static boolean isUseTimeAct() {
        return ActivityManager.getDefault().getCurAct() instanceof IPageIdentify.IPageUseTime;
    }

    public static void showLoading() {
        // This does nothing when the front screen is missing or is not a BaseAppActivity.
        // runOnUiThread lets callers use it from any thread.
        Activity activity = ActivityManager.getDefault().getCurAct();
        if (activity instanceof BaseAppActivity) {
            activity.runOnUiThread(() -> ((BaseAppActivity) activity).showPageLoadingView(""));
        }
    }

    public static void hideLoading() {
        Activity activity = ActivityManager.getDefault().getCurAct();
        if (activity instanceof BaseAppActivity) {
            activity.runOnUiThread(((BaseAppActivity) activity)::hidePageLoadingView);
        }
    }
}

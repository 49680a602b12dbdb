package com.jalnoren.managers;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jalnoren.utils.ActivityManager;

/**
 * Web pages shown inside the app's own screens.
 */
public class WebViewManager {

    private static final WebViewManager INSTANCE = new WebViewManager();

    public static WebViewManager get() {
        return INSTANCE;
    }

    /**
     * Reloads the web pages of the current screen so that they pick up the new login.
     */
    public void loginSuccessRefresh() {
        Activity activity = ActivityManager.getDefault().getCurAct();
        // With no current activity or no window, nothing is reloaded.
        if (activity != null && activity.getWindow() != null) {
            reload(activity.getWindow().getDecorView());
        }
    }

    private static void reload(View view) {
        // WebView is itself a ViewGroup, so it must be checked first, and its own children are not
        // walked.
        if (view instanceof WebView) {
            ((WebView) view).reload();
        } else if (view instanceof ViewGroup) {
            // Depth first, so every WebView in the tree reloads, nested ones included.
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                reload(group.getChildAt(i));
            }
        }
    }
}

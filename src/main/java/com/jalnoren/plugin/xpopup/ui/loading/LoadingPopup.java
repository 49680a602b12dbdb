package com.jalnoren.plugin.xpopup.ui.loading;

import android.app.Activity;

import com.jalnoren.plugin.xpopup.popup.WorldLoadingPopup;
import com.jalnoren.utils.ActivityManager;

/**
 * 加载中弹窗：每次 show 在给定（或当前）页面上打开一个 WorldLoadingPopup
 */
public class LoadingPopup {

    private WorldLoadingPopup popup;
    private String title;
    private boolean cancelable = true;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void show() {
        show(ActivityManager.getDefault().getCurAct());
    }

    public void show(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        dismiss();
        popup = new WorldLoadingPopup(activity);
        popup.setTitle(title);
        popup.setCancelable(cancelable);
        popup.show();
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }
}

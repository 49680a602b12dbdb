/*
 * Handles an exit request. When BBGraftManager.princessEnable() is true, the exit is handed to
 * that manager. Otherwise the app exits only on a second request within 1.5 seconds of the first,
 * and the first request shows a toast hint.
 */
package com.jalnoren.color.managers;

import com.jalnoren.color.R;
import com.jalnoren.color.utils.AppUtil;
import com.jalnoren.color.utils.KidsToastUtil;
import com.jalnoren.color.utils.UIUtil;
import com.jalnoren.utils.thread.KidsThreadUtil;
import com.ralbetec.jalnoren.graft.BBGraftManager;

/**
 * 应用退出管理类
 */
public class ShutdownManager {

    private static ShutdownManager INSTANCE;

    private long lastBackPressedTime;

    public static ShutdownManager get() {
        if (INSTANCE == null) {
            synchronized (ShutdownManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ShutdownManager();
                }
            }
        }
        return INSTANCE;
    }

    public void exit() {
        if (BBGraftManager.princessEnable()) {
            BBGraftManager.getInstance().exit();
        } else {
            KidsThreadUtil.executeMain(() -> {
                /**
                 * 1.5秒内点击两次退出
                 */
                long diff;
                // Exits only if an earlier press was recorded and the gap is strictly between 0
                // and 1500 ms. For example, presses at 1000 ms and 2200 ms (gap 1200) exit, while
                // 1000 ms and 2600 ms (gap 1600) restart the timer and show the toast again.
                if (lastBackPressedTime > 0 && (diff = System.currentTimeMillis() - lastBackPressedTime) > 0 && diff < 1500) {
                    AppUtil.getDefault().exit();
                } else {
                    /**
                     * 弹出提示
                     */
                    lastBackPressedTime = System.currentTimeMillis();
                    KidsToastUtil.showToastShort(UIUtil.getString(R.string.color_double_click_tips));
                }
            });
        }
    }
}

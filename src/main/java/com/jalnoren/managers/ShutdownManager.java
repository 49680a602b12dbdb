/*
 * Double-press-to-exit: a first exit() call records the time and shows a hint toast, and a second
 * call within 1.5 seconds exits the app. The work runs through KidsThreadUtil.executeMain, so the
 * timestamp is read and written in main-thread tasks.
 */
package com.jalnoren.managers;

import com.jalnoren.R;
import com.jalnoren.utils.AppUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;

/**
 * Des:关闭app
 */
public class ShutdownManager {

    private long lastBackPressedTime = 0;

    private static ShutdownManager INSTANCE;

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
        KidsThreadUtil.executeMain(() -> {
            // Zero means no earlier press has been recorded.
            if (lastBackPressedTime > 0) {
                long minus = System.currentTimeMillis() - lastBackPressedTime;
                // e.g. a second press 900 ms later exits; one 2000 ms later shows the toast again
                // and starts a new window. minus > 0 rejects a clock that moved backward.
                if (minus > 0 && minus < 1500) {
                    AppUtil.getDefault().exit();
                    return;
                }
            }
            lastBackPressedTime = System.currentTimeMillis();
            //双击退出
            ToastUtil.showToastShort(UIUtil.getString(R.string.double_click_tips));
        });
    }
}

/*
 * Each instance keeps its own state, so separate instances throttle independently.
 */
package com.ralbetec.android.util;

import android.os.SystemClock;

/**
 * 防连点: check() 在距上次放行不足间隔时返回 true。
 */
public class DisableQuickClick {

    private static final long INTERVAL = 500;
    private long lastClickTime;

    public boolean check() {
        long now = SystemClock.elapsedRealtime();
        // Zero means nothing has passed yet. A blocked call does not move the window, and
        // elapsedRealtime is not affected by changes to the wall clock.
        if (lastClickTime != 0 && now - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}

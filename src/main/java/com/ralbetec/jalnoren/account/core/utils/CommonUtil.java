/*
 * Filters out repeat clicks using one shared static timestamp. upFastDoubleClick marks the current
 * time as an accepted click, so the next click within 800 ms is rejected.
 */
package com.ralbetec.jalnoren.account.core.utils;

/**
 * 通用工具类
 */
public class CommonUtil {
    private CommonUtil(){}
    /** 上次点击的时间 */
    private static long lastClickTime;
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Accepted at 1000 ms, a click at 1500 returns true and keeps the old time, and a click at
        // 1900 returns false and becomes the new reference. A gap of zero or less counts as a new
        // click.
        if ( 0 < timeD && timeD < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static void upFastDoubleClick() {
        lastClickTime = System.currentTimeMillis();
    }
}

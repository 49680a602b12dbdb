package com.jalnoren.color.utils;

import android.view.View;

/**
 * <pre>
 *     desc  : 点击相关工具类
 * </pre>
 */
public final class ClickUtils {

    private static final long DEFAULT_INTERVAL_MILLIS = 1000;

    /**
     * Tag key for the per-view last click time; the high bits set keep it out of the range of
     * generated resource ids.
     */
    private static final int VIEW_TAG_KEY_ANTI_SHAKING = 0xff000000;

    private static long sGlobalLastClickTime;

    private ClickUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 是否快速双击
     *
     * @return {@code true}: 是<br>{@code false}: 不是
     */
    public static boolean isFastDoubleClick(View view) {
        return isFastDoubleClick(view, DEFAULT_INTERVAL_MILLIS);
    }

    /**
     * 是否快速双击
     *
     * @param intervalMillis 间隔时长
     * @return {@code true}: 是<br>{@code false}: 不是
     */
    public static boolean isFastDoubleClick(View view, long intervalMillis) {
        if (view==null){
            return isFastDoubleClick(intervalMillis);
        }
        // The first click on a view only records the time and is never treated as a double click.
        Long token = (Long) view.getTag(VIEW_TAG_KEY_ANTI_SHAKING);
        if (null == token) {
            view.setTag(VIEW_TAG_KEY_ANTI_SHAKING, System.currentTimeMillis());
            return false;
        }
        long current = System.currentTimeMillis();
        // abs keeps a clock set backwards from blocking clicks; with 1000 ms, clicks 300 ms apart
        // return true without updating the time.
        if (Math.abs(current - token) < intervalMillis) {
            return true;
        }
        view.setTag(VIEW_TAG_KEY_ANTI_SHAKING, current);
        return false;
    }

    /**
     * 是否快速双击
     *
     * @return {@code true}: 是<br>{@code false}: 不是
     */
    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(DEFAULT_INTERVAL_MILLIS);
    }

    /**
     * 是否快速双击
     *
     * @param intervalMillis 间隔时长
     * @return {@code true}: 是<br>{@code false}: 不是
     */
    public static boolean isFastDoubleClick(long intervalMillis) {
        long currentTimeMillis = System.currentTimeMillis();
        // The global time is updated on every call, so steady fast clicking stays blocked;
        // starting from 0, the first call returns false.
        long interval = currentTimeMillis - sGlobalLastClickTime;
        sGlobalLastClickTime = currentTimeMillis;
        return interval < intervalMillis;
    }

    /**
     * 清除双击缓存数据
     */
    public static void clearDoubleClick() {
        sGlobalLastClickTime = 0;
    }
}

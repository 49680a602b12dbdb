/*
 * Null-tolerant emptiness test, plus lookup of string resources through the application context.
 */
package com.ralbetec.android.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static String getString(int resId) {
        return Utils.getApp().getString(resId);
    }
}

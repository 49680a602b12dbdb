/*
 * Parses decimal strings to int, returning 0 or a caller-given default for null, empty or
 * unparseable input instead of throwing.
 */
package com.jalnoren.color.utils;

import android.text.TextUtils;

import com.jalnoren.color.utils.log.KidsLogUtil;

/**
 * Integer工具类
 *
 */
public class IntegerUtil {

    /**
     * str 转 int
     */
    public static int str2Int(String str) {
        // "12" gives 12 and "-3" gives -3; "12a", "3000000000" (outside the int range), "" and
        // null give 0, and parse failures are logged.
        try {
            if (!TextUtils.isEmpty(str)) {
                return Integer.parseInt(str);
            }
        } catch (NumberFormatException e) {
            KidsLogUtil.printStackTrace(e);
        }
        return 0;
    }

    /**
     * str 转 int
     *
     * @param defaultValue 默认值
     */
    public static int str2Int(String str, int defaultValue) {
        try {
            if (!TextUtils.isEmpty(str)) {
                return Integer.parseInt(str);
            }
        } catch (NumberFormatException e) {
            KidsLogUtil.printStackTrace(e);
        }
        // Returns defaultValue for any value, for example str2Int("x", 5) gives 5.
        return defaultValue != 0 ? defaultValue : 0;
    }
}

package com.jalnoren.learnenglish.utils;

import android.graphics.Color;

/**
 * 描述: 字符串解析颜色工具类
 * 如果传入参数无法解析将返回传入的默认值 默认错误值为0
 */
public class KidsColorUtil {

    /**
     * 描述:解析color字符 到color int值 错误返回默认值0
     *
     * @param color 纯色 #FFFFFF #AAFFFFFF
     * @return int color
     */
    public static int parseColor(String color) {
        // The default 0 is fully transparent black, so a valid "#00000000" cannot be told apart
        // from a string that failed to parse.
        return parseColor(color, 0);
    }


    /**
     * 描述:解析color字符 到color int值 错误返回默认值
     *
     * @param color   纯色 #FFFFFF #AAFFFFFF
     * @param defalut 此处的default 为 Color类型
     * @return int color
     */
    public static int parseColor(String color, int defalut) {

        // Any exception, including an unknown format or a null string, falls through to the
        // caller's default instead of propagating.
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return defalut;
        }

    }

}

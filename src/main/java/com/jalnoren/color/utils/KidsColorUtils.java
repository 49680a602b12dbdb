/*
 * Decides whether two colors are near by summing their absolute red, green and blue differences
 * against a small threshold.
 */
package com.jalnoren.color.utils;

import android.graphics.Color;

/**
 * 颜色工具类
 */
public class KidsColorUtils
{
    static int threshold = 5;

    /**
     * 比较两个颜色值是否相近（RGB各分量差值之和小于阈值）
     */
    public static boolean isSimilarColor(int color1, int color2) {
        int red1 = Color.red(color1);
        int green1 = Color.green(color1);
        int blue1 = Color.blue(color1);

        int red2 = Color.red(color2);
        int green2 = Color.green(color2);
        int blue2 = Color.blue(color2);

        int redDiff = Math.abs(red1 - red2);
        int greenDiff = Math.abs(green1 - green2);
        int blueDiff = Math.abs(blue1 - blue2);

        // Alpha is ignored. Example: (10,20,30) against (12,21,30) gives 2+1+0=3, which is under
        // 5, so the colors are similar.
        return (redDiff + greenDiff + blueDiff) < threshold;
    }
}

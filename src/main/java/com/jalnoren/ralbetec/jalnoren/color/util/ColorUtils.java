/*
 * Blends a color toward black or white along a 0..1 slider, keeping its alpha; values outside 0..1
 * are clamped.
 */
package com.jalnoren.ralbetec.jalnoren.color.util;

import android.graphics.Color;

/**
 * 色条取色：value 0 为最暗（黑），0.5 为原色，1 为最亮（白）
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    public static int colorAtValue(int color, float value) {
        float v = Math.max(0f, Math.min(1f, value));
        int target;
        float t;
        if (v < 0.5f) {
            target = Color.BLACK;
            // t is the share of the target: value 0.25 gives t 0.5, so red 200 becomes 200 + (0 −
            // 200) × 0.5 = 100.
            t = 1f - v * 2f;
        } else {
            target = Color.WHITE;
            t = (v - 0.5f) * 2f;
        }
        int r = Math.round(Color.red(color) + (Color.red(target) - Color.red(color)) * t);
        int g = Math.round(Color.green(color) + (Color.green(target) - Color.green(color)) * t);
        int b = Math.round(Color.blue(color) + (Color.blue(target) - Color.blue(color)) * t);
        return Color.argb(Color.alpha(color), r, g, b);
    }
}

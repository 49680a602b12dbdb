/*
 * Wraps Color.parseColor so that a malformed or null string yields a fallback color instead of
 * throwing.
 */
package com.jalnoren.utils;

import android.graphics.Color;

public class KidsColorUtil {

    public static int parseColor(String color) {
        // Defaults to 0, fully transparent black.
        return parseColor(color, 0);
    }

    public static int parseColor(String color, int defaultValue) {
        int _color = defaultValue;
        try {
            _color = Color.parseColor(color);
        } catch (Exception ignored) {
        }
        return _color;
    }
}

/*
 * Blends two ARGB colors by a fraction using a lazily created shared ArgbEvaluator; 0 yields
 * startColor, 1 yields endColor, and any exception also yields endColor.
 */
package com.jalnoren.utils;

import android.animation.ArgbEvaluator;

public class ColorUtil {

    static ArgbEvaluator evaluator;

    public static int getGradientColor(float fraction, int startColor, int endColor) {
        try {
            if (evaluator == null) {
                evaluator = new ArgbEvaluator();
            }
            return (int) evaluator.evaluate(fraction, startColor, endColor);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        return endColor;
    }
}

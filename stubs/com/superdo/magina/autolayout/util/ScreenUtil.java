// Stand-in for the maker's auto-layout library (com.superdo.magina.autolayout): screen scale helpers over AutoLayout.
package com.superdo.magina.autolayout.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.superdo.magina.autolayout.AutoLayout;

public final class ScreenUtil {

    public enum ScreenOrientation { LANDSCAPE, PORTRAIT }

    private ScreenUtil() {
    }

    /** Pixels per design unit. */
    public static float getScale() {
        return AutoLayout.getUnitSize();
    }

    /** Pixels per design unit under a named scale (or a number written as text). */
    public static float getScale(String scaleKey) {
        return AutoLayout.getUnitSize(scaleKey);
    }

    public static float parseFloat(String scaleKey) {
        return getScale(scaleKey);
    }

    public static float parseScale(String scaleKey) {
        return getScale(scaleKey);
    }

    public static float getWidthScale(String scaleKey) {
        return getScale(scaleKey);
    }

    public static float getUnitScale() {
        return getScale();
    }

    public static float getUnitSize() {
        return getScale();
    }

    public static float scale() {
        return getScale();
    }

    private static DisplayMetrics metrics() {
        return AutoLayout.getContext() != null ? AutoLayout.getContext().getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
    }

    public static float getDensity() {
        return metrics().density;
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static void setDesignResolution(int height, int width, ScreenOrientation orientation) {
        AutoLayout.setUISizeAndScreenOrientation(height, width, orientation == ScreenOrientation.PORTRAIT
                ? AutoLayout.ScreenOrientation.PORTRAIT : AutoLayout.ScreenOrientation.LANDSCAPE);
    }
}

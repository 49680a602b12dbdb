// Stand-in for the maker's auto-layout library (com.superdo.magina.autolayout): scales design sizes to the screen.
package com.superdo.magina.autolayout;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AutoLayout {

    public enum ScreenOrientation { LANDSCAPE, PORTRAIT }

    private static volatile Context context;
    private static volatile ScreenOrientation orientation = ScreenOrientation.LANDSCAPE;
    // Sizes are kept as long and short side, so callers may pass height and width in either order.
    private static volatile int uiLong = 1920, uiShort = 1080;
    private static volatile int phoneLong, phoneShort;
    private static final Map<String, Float> scales = new ConcurrentHashMap<>();

    private AutoLayout() {
    }

    public static void init(Context c, int uiA, int uiB) {
        Context app = c.getApplicationContext();
        context = app != null ? app : c;
        setUISize(uiA, uiB);
    }

    public static Context getContext() {
        return context;
    }

    public static void setScreenOrientation(ScreenOrientation o) {
        orientation = o;
    }

    public static void setPhoneSize(int a, int b) {
        phoneLong = Math.max(a, b);
        phoneShort = Math.min(a, b);
    }

    public static void setUISizeAndScreenOrientation(int a, int b, ScreenOrientation o) {
        setUISize(a, b);
        orientation = o;
    }

    private static void setUISize(int a, int b) {
        uiLong = Math.max(a, b);
        uiShort = Math.min(a, b);
    }

    private static boolean landscape() {
        return orientation == ScreenOrientation.LANDSCAPE;
    }

    private static int[] phone() {
        if (phoneLong > 0) {
            return new int[]{phoneLong, phoneShort};
        }
        DisplayMetrics dm = context != null ? context.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
        return new int[]{Math.max(dm.widthPixels, dm.heightPixels), Math.min(dm.widthPixels, dm.heightPixels)};
    }

    /** Pixels per design unit: the design fits the screen on its tighter side. */
    public static float getUnitSize() {
        int[] p = phone();
        float w = landscape() ? (float) p[0] / uiLong : (float) p[1] / uiShort;
        float h = landscape() ? (float) p[1] / uiShort : (float) p[0] / uiLong;
        return Math.min(w, h);
    }

    public static float getUnitSize(String scaleKey) {
        return getUnitSize() * getScale(scaleKey);
    }

    /** Screen height left over (pixels) once the design height is scaled by the unit size. */
    public static float getHeightExtra() {
        int[] p = phone();
        float phoneH = landscape() ? p[1] : p[0];
        float uiH = landscape() ? uiShort : uiLong;
        return Math.max(0f, phoneH - uiH * getUnitSize());
    }

    public static void setScale(String key, float scale) {
        scales.put(key, scale);
    }

    /** The scale stored under the key, or the key read as a number, else 1. */
    public static float getScale(String key) {
        if (key == null || key.isEmpty()) {
            return 1f;
        }
        Float s = scales.get(key);
        if (s != null) {
            return s;
        }
        try {
            return Float.parseFloat(key);
        } catch (NumberFormatException e) {
            return 1f;
        }
    }
}

/*
 * Converts sizes in design units to pixels with AutoLayout's unit size and writes them onto views
 * as text size, padding, size or margins. The Lin and Rel methods change a view only when its
 * layout params come from a LinearLayout or RelativeLayout parent, so a view in any other parent
 * is left untouched; initLinView and initRelView apply size and then margins.
 */
package com.jalnoren.utils;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.superdo.magina.autolayout.AutoLayout;

/**
 * Sizes given in design units (1920x1080 landscape design) turned into pixels on the view's
 * layout params. A width or height of 0 leaves that size as it is.
 */
public class LayoutUtil {

    public static int unit2Px(float units) {
        // Rounds to the nearest pixel, e.g. 25 units at a unit size of 0.5 give 12.5, rounded to
        // 13.
        return Math.round(units * AutoLayout.getUnitSize());
    }

    public static void initTs(TextView view, float size) {
        if (view != null) {
            // Given in raw pixels, so the size is not scaled again by density or the user's font
            // scale.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, unit2Px(size));
        }
    }

    public static void initTs(TextView view, int size) {
        initTs(view, (float) size);
    }

    /**
     * 字号 size，放不下时逐步缩小，最小 minSize
     */
    public static void initTs(TextView view, int size, int minSize) {
        if (view != null) {
            // The text takes the largest size from minSize to size, in 1 px steps, that fits the
            // view; both bounds are converted to pixels first.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(view, unit2Px(minSize), unit2Px(size), 1, TypedValue.COMPLEX_UNIT_PX);
        }
    }

    public static void initPadding(View view, float left, float top, float right, float bottom) {
        if (view != null) {
            view.setPadding(unit2Px(left), unit2Px(top), unit2Px(right), unit2Px(bottom));
        }
    }

    private static void setWH(View view, float width, float height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        // 0 means keep, so a size can't be set to 0 px through this method.
        if (width != 0) {
            lp.width = unit2Px(width);
        }
        if (height != 0) {
            lp.height = unit2Px(height);
        }
        // setLayoutParams is called so the changed size is laid out again.
        view.setLayoutParams(lp);
    }

    private static void setMargins(View view, float left, float top, float right, float bottom) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Unlike width and height, all four margins are written, so a 0 here sets that margin to
        // 0.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).setMargins(unit2Px(left), unit2Px(top), unit2Px(right), unit2Px(bottom));
            view.setLayoutParams(lp);
        }
    }

    public static void initLinWH(View view, float width, float height) {
        if (view != null && view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            setWH(view, width, height);
        }
    }

    public static void initRelWH(View view, float width, float height) {
        if (view != null && view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            setWH(view, width, height);
        }
    }

    public static void initLinMargins(View view, float left, float top, float right, float bottom) {
        if (view != null && view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            setMargins(view, left, top, right, bottom);
        }
    }

    public static void initRelMargins(View view, float left, float top, float right, float bottom) {
        if (view != null && view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            setMargins(view, left, top, right, bottom);
        }
    }

    public static void initLinView(View view, float width, float height, float left, float top, float right, float bottom) {
        initLinWH(view, width, height);
        initLinMargins(view, left, top, right, bottom);
    }

    public static void initRelView(View view, float width, float height, float left, float top, float right, float bottom) {
        initRelWH(view, width, height);
        initRelMargins(view, left, top, right, bottom);
    }
}

// Stand-in for the maker's auto-layout library (com.superdo.magina.autolayout): sizes views in design units.
package com.superdo.magina.autolayout.util;

import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.superdo.magina.autolayout.AutoLayout;

public final class LayoutUtil {

    private LayoutUtil() {
    }

    public static float getUnitSize(float units) {
        return units * AutoLayout.getUnitSize();
    }

    public static float getUnitSize(int units) {
        return getUnitSize((float) units);
    }

    public static int unit2Px(float units) {
        return float2Int(getUnitSize(units));
    }

    public static int float2Int(float value) {
        return Math.round(value);
    }

    public static boolean isLayoutRTL(View view) {
        return view != null && view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static void adapterTextSize(TextView view, float units) {
        if (view != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getUnitSize(units));
        }
    }

    public static void adapterTextSize(TextView view, int units) {
        adapterTextSize(view, (float) units);
    }

    public static void adapterView4RL(View view, float width, float height) {
        setViewMP(view, width, height, null, null);
    }

    /** Width and height of 0 keep the view's own size; margins are always set. */
    public static void adapterView4RL(View view, float width, float height, float left, float top, float right, float bottom) {
        setViewMP(view, width, height, null, new RectF(left, top, right, bottom));
    }

    public static void adapterView4LL(View view, float width, float height) {
        adapterView4RL(view, width, height);
    }

    public static void adapterView4LL(View view, float width, float height, float left, float top, float right, float bottom) {
        adapterView4RL(view, width, height, left, top, right, bottom);
    }

    public static void setViewMP(View view, float width, float height, RectF padding) {
        setViewMP(view, width, height, padding, null);
    }

    public static void setViewMP(View view, float width, float height, RectF padding, RectF margin) {
        if (view == null) {
            return;
        }
        if (padding != null) {
            view.setPaddingRelative(unit2Px(padding.left), unit2Px(padding.top), unit2Px(padding.right), unit2Px(padding.bottom));
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        if (width != 0) {
            lp.width = unit2Px(width);
        }
        if (height != 0) {
            lp.height = unit2Px(height);
        }
        if (margin != null && lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) lp;
            mp.setMarginStart(unit2Px(margin.left));
            mp.leftMargin = unit2Px(margin.left);
            mp.topMargin = unit2Px(margin.top);
            mp.setMarginEnd(unit2Px(margin.right));
            mp.rightMargin = unit2Px(margin.right);
            mp.bottomMargin = unit2Px(margin.bottom);
        }
        view.setLayoutParams(lp);
    }

    public static void setViewPadding(View view, float left, float top, float right, float bottom) {
        if (view != null) {
            view.setPaddingRelative(unit2Px(left), unit2Px(top), unit2Px(right), unit2Px(bottom));
        }
    }
}

/*
 * Collects a fill colour and four corner radii, then produces a GradientDrawable rectangle either
 * for a view's background or on its own. Setters return the builder so calls can be chained, and
 * the last colour set through solid wins. Radii pass through LayoutUtil.getUnitSize only when
 * building, so the stored values stay in AutoLayout units.
 */
package com.ralbetec.jalnoren.autolayout.extensions.shape;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.ralbetec.jalnoren.base.BBHelper;
import com.superdo.magina.autolayout.util.LayoutUtil;

/**
 * Builds a solid rounded-rectangle background for a view. Radii are in AutoLayout units.
 */
public class ShapeBuilder {
    private final float[] corners = new float[4]; // top-left, top-right, bottom-right, bottom-left
    private int solidRes;
    /**
     * Boxed so that null can mean no direct colour. When set, it takes precedence over solidRes in
     * build.
     */
    private Integer solidColor;

    public static ShapeBuilder create() {
        return new ShapeBuilder();
    }

    public ShapeBuilder radius(float radius) {
        // Sets all four corners to the same value.
        corners[0] = corners[1] = corners[2] = corners[3] = radius;
        return this;
    }

    /**
     * Radii by side (left, top, right, bottom): a corner takes its top/bottom value when set,
     * else its left/right one.
     */
    public ShapeBuilder radius(float left, float top, float right, float bottom) {
        // A positive top sets both top corners, and a positive bottom sets both bottom corners;
        // otherwise each corner falls back to its side's value. For example, radius(8, 0, 0, 4)
        // gives top-left 8, top-right 0, bottom-right 4 and bottom-left 4.
        corners[0] = top > 0 ? top : left;
        corners[1] = top > 0 ? top : right;
        corners[2] = bottom > 0 ? bottom : right;
        corners[3] = bottom > 0 ? bottom : left;
        return this;
    }

    public ShapeBuilder solid(@ColorRes int colorRes) {
        solidRes = colorRes;
        // Clears any ARGB colour, so a resource set after solidArgb takes effect.
        solidColor = null;
        return this;
    }

    public ShapeBuilder solidArgb(@ColorInt int color) {
        solidColor = color;
        return this;
    }

    public void build(View view) {
        if (view == null) {
            return;
        }
        // Colour resources resolve against the view's own context.
        view.setBackground(build(view.getContext()));
    }

    /**
     * The drawable alone (colour resources resolved on the app context).
     */
    public GradientDrawable build() {
        return build(BBHelper.getAppContext());
    }

    private GradientDrawable build(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        if (solidColor != null) {
            drawable.setColor(solidColor);
        } else if (solidRes != 0 && context != null) {
            drawable.setColor(ContextCompat.getColor(context, solidRes));
        }
        float[] radii = new float[8];
        for (int i = 0; i < 4; i++) {
            // Radii of zero or less become 0. Each corner's value fills both its x and y slot,
            // because setCornerRadii takes eight values in top-left, top-right, bottom-right,
            // bottom-left order.
            float px = corners[i] > 0 ? LayoutUtil.getUnitSize(corners[i]) : 0f;
            radii[i * 2] = px;
            radii[i * 2 + 1] = px;
        }
        drawable.setCornerRadii(radii);
        return drawable;
    }
}

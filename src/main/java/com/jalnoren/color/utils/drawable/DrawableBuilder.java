/*
 * Collects fill, gradient, corner and border settings through chained setters, each returning the
 * same builder. build() then passes the builder to KidsDrawableUtil.build, which reads these
 * package-private fields directly to make a GradientDrawable. The view is used only to decide
 * whether corners are mirrored for right-to-left layout. Call view(...) before any single-corner
 * setter, because those setters check the view in test mode.
 */
package com.jalnoren.color.utils.drawable;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.jalnoren.color.utils.KidsAppUtil;

import java.util.Objects;

public class DrawableBuilder {

    /**
     * Radii are logical. Start and end become left or right only at build time, depending on the
     * view's layout direction.
     */
    float cornerTopStart;
    float cornerTopEnd;
    float cornerBottomStart;
    float cornerBottomEnd;
    /**
     * Zero means no solid fill, so fully transparent black cannot be requested through color(...).
     */
    int color;
    int borderColor;
    int borderSize;
    View view;
    /**
     * When this is non-null it takes priority over color. The array is stored as passed, not
     * copied.
     */
    int[] gradientColor;
    int gradientRadius;

    /**
     * Throws only when the app is in test mode and no view has been set. Outside test mode a
     * missing view passes.
     */
    private void checkView() {
        if (KidsAppUtil.isAppTestMode() && view == null) {
            throw new IllegalArgumentException("view is null");
        }
    }


    /**
     * 设置底部结束
     */
    public DrawableBuilder cornerBottomEnd(float cornerBottomEnd) {
        checkView();
        this.cornerBottomEnd = cornerBottomEnd;
        return this;
    }

    /**
     * 设置底部开始
     */
    public DrawableBuilder cornerBottomStart(float cornerBottomStart) {
        checkView();
        this.cornerBottomStart = cornerBottomStart;
        return this;
    }

    /**
     * 设置顶部结束
     */
    public DrawableBuilder cornerTopEnd(float cornerTopEnd) {
        checkView();
        this.cornerTopEnd = cornerTopEnd;
        return this;
    }

    /**
     * 设置顶部开始
     */
    public DrawableBuilder cornerTopStart(float cornerTopStart) {
        checkView();
        this.cornerTopStart = cornerTopStart;
        return this;
    }

    /**
     * 设置四角
     */
    public DrawableBuilder corners(float corner) {
        // Unlike the single-corner setters, this does not call checkView, so it may come before
        // view(...).
        this.cornerTopStart = corner;
        this.cornerTopEnd = corner;
        this.cornerBottomStart = corner;
        this.cornerBottomEnd = corner;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DrawableBuilder)) return false;
        DrawableBuilder that = (DrawableBuilder) o;
        // Equality, like hashCode, uses only the fill color and the four radii. Border, gradient
        // and view are not compared.
        return color == that.color &&
                Float.compare(that.cornerTopStart, cornerTopStart) == 0 &&
                Float.compare(that.cornerTopEnd, cornerTopEnd) == 0 &&
                Float.compare(that.cornerBottomStart, cornerBottomStart) == 0 &&
                Float.compare(that.cornerBottomEnd, cornerBottomEnd) == 0;
    }

    /**
     * 设置边框颜色
     */
    public DrawableBuilder borderColor(int borderColor) {
        this.borderColor = borderColor;
        return this;
    }

    /**
     * 设置边框大小
     */
    public DrawableBuilder borderSize(int borderSize) {
        this.borderSize = borderSize;
        return this;
    }


    public Drawable build() {
        return KidsDrawableUtil.build(this);
    }


    /**
     * 设置颜色
     */
    public DrawableBuilder color(int color) {
        this.color = color;
        return this;
    }

    /**
     * 设置渐变颜色
     */
    public DrawableBuilder gradientColor(int... gradientColor) {
        // Because this is varargs, calling it with no arguments stores an empty array, which still
        // counts as a set gradient.
        this.gradientColor = gradientColor;
        return this;
    }


    /**
     * 设置渐变半径
     */
    public DrawableBuilder gradientRadius(int gradientRadius) {
        this.gradientRadius = gradientRadius;
        return this;
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, cornerTopStart, cornerTopEnd, cornerBottomStart, cornerBottomEnd);
    }

    /**
     * 是否有角
     */
    public boolean isCorner() {
        // Zero or negative radii count as no corner, and in that case setCornerRadii is skipped.
        return cornerBottomStart > 0 || cornerTopStart > 0 || cornerTopEnd > 0 || cornerBottomEnd > 0;
    }

    /**
     * Must be set before the per-corner setters in test mode. It also decides RTL mirroring at
     * build time.
     */
    public DrawableBuilder view(View view) {
        this.view = view;
        return this;
    }
}

/*
 * Fluent holder of fill, gradient, border and per-corner radius settings that
 * KidsDrawableUtil.build turns into a GradientDrawable. Corners are given as start and end, and
 * the view set on the builder decides which side is which. In test mode each single-corner setter
 * throws unless view() has already been called, so view() must come first; corners() and the other
 * setters skip this check.
 */
package com.jalnoren.utils.drawable;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.jalnoren.utils.KidsAppUtil;

import java.util.Objects;

public class DrawableBuilder {
    View view;
    /**
     * A color of zero means no solid fill, and a borderSize of zero or less means no stroke.
     */
    int color, borderColor, borderSize, gradientRadius;
    /**
     * When non-null this takes precedence over color.
     */
    int[] gradientColor;

    float cornerTopStart, cornerTopEnd, cornerBottomStart, cornerBottomEnd;

    public Drawable build() {
        return KidsDrawableUtil.build(this);
    }

    /**
     * Enforced only in test mode; in other builds a missing view passes silently.
     */
    private void checkView() {
        if (KidsAppUtil.isAppTestMode() && view == null) {
            throw new IllegalArgumentException("view is null");
        }
    }

    public DrawableBuilder cornerBottomEnd(float cornerBottomEnd) {
        checkView();
        this.cornerBottomEnd = cornerBottomEnd;
        return this;
    }

    public DrawableBuilder cornerBottomStart(float cornerBottomStart) {
        checkView();
        this.cornerBottomStart = cornerBottomStart;
        return this;
    }

    public DrawableBuilder cornerTopEnd(float cornerTopEnd) {
        checkView();
        this.cornerTopEnd = cornerTopEnd;
        return this;
    }

    public DrawableBuilder cornerTopStart(float cornerTopStart) {
        checkView();
        this.cornerTopStart = cornerTopStart;
        return this;
    }

    public DrawableBuilder color(int color) {
        this.color = color;
        return this;
    }

    public DrawableBuilder borderColor(int borderColor) {
        this.borderColor = borderColor;
        return this;
    }

    public DrawableBuilder borderSize(int borderSize) {
        this.borderSize = borderSize;
        return this;
    }

    public DrawableBuilder corners(float value) {
        cornerTopStart = value;
        cornerTopEnd = value;
        cornerBottomStart = value;
        cornerBottomEnd = value;
        return this;
    }

    public DrawableBuilder gradientColor(int... gradientColor) {
        this.gradientColor = gradientColor;
        return this;
    }

    public DrawableBuilder gradientRadius(int gradientRadius) {
        this.gradientRadius = gradientRadius;
        return this;
    }

    public DrawableBuilder view(View view) {
        this.view = view;
        return this;
    }

    /** 是否有圆角 */
    public boolean isCorner() {
        // Only radii above zero count, so zero or negative values on all four corners give square
        // corners.
        return cornerBottomStart > 0
                || cornerTopStart > 0
                || cornerTopEnd > 0
                || cornerBottomEnd > 0;
    }

    /**
     * Compares only color and the four radii, so builders that differ in border, gradient or view
     * count as equal; hashCode uses the same fields to stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DrawableBuilder)) return false;
        DrawableBuilder builder = (DrawableBuilder) o;
        return color == builder.color && Float.compare(builder.cornerTopStart, cornerTopStart) == 0 && Float.compare(builder.cornerTopEnd, cornerTopEnd) == 0 && Float.compare(builder.cornerBottomStart, cornerBottomStart) == 0 && Float.compare(builder.cornerBottomEnd, cornerBottomEnd) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, cornerTopStart, cornerTopEnd, cornerBottomStart, cornerBottomEnd);
    }
}

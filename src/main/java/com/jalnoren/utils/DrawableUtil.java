/*
 * Builds solid GradientDrawable backgrounds with uniform or per-corner radii and an optional
 * border, and turns a resource id into an android.resource URI string. The overloads differ only
 * in how corner radii are given.
 */
package com.jalnoren.utils;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;

import com.ralbetec.android.base.AppContextProvider;

public class DrawableUtil {

    public static Drawable getDefaultIconBg(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static Drawable getRoundCornerBg(int color, float leftTopX, float leftTopY, float rightTopX, float rightTopY, float rightBottomX, float rightBottomY, float leftBottomX, float leftBottomY) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // GradientDrawable reads the eight values as x and y radius pairs in the order top-left,
        // top-right, bottom-right, bottom-left.
        drawable.setCornerRadii(new float[]{leftTopX, leftTopY, rightTopX, rightTopY, rightBottomX, rightBottomY, leftBottomX, leftBottomY});
        return drawable;
    }

    public static String imageTranslateUri(int resId) {
        Resources resources = AppContextProvider.getContext().getResources();
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + resources.getResourcePackageName(resId) + '/' + resources.getResourceTypeName(resId) + '/' + resources.getResourceEntryName(resId)).toString();

    }

    public static Drawable getRoundCornerBg(int color, float leftTop, float rightTop, float rightBottom, float leftBottom) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // Each corner gets equal x and y radii, so a leftTop of 8 becomes the pair 8, 8.
        drawable.setCornerRadii(new float[]{leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom});
        return drawable;
    }

    public static Drawable getRoundCornerBg(int color, float leftTop, float rightTop, float rightBottom, float leftBottom,
                                            int borderWidth, int borderColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(new float[]{leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom});
        // The stroke is added only when the product is nonzero, so a zero width or a zero color
        // leaves the shape without a border.
        if (borderWidth * borderColor != 0) {
            drawable.setStroke(borderWidth, borderColor);
        }
        return drawable;
    }


    public static Drawable getRoundCornerBg(int color, float r) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // All four corners get radius r on both axes through the eight-value array.
        drawable.setCornerRadii(new float[]{r, r, r, r, r, r, r, r});
        return drawable;
    }
}

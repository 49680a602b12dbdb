/*
 * Builds solid-colour GradientDrawable backgrounds with rounded corners, and turns a resource id
 * into an android.resource URI string. The three builders differ only in how radii are given: one
 * radius for all corners, one per corner, or separate x and y per corner. imageTranslateUri reads
 * resources through App.get(), so the application object must exist when it runs.
 */
package com.ralbetec.jalnoren.world.util;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;

import com.jalnoren.app.App;

public class DrawableUtil {

    /**
     * 获取图标圆角背景
     */
    public static Drawable getDefaultIconBg(int solidColor, float cornerRadius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(solidColor);
        gradientDrawable.setCornerRadius(cornerRadius);
        return gradientDrawable;
    }

    public static Drawable getRoundCornerBg(int solidColor, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(solidColor);
        // setCornerRadii takes eight values, an x and y radius per corner in the order top-left,
        // top-right, bottom-right, bottom-left; each corner repeats its radius, so
        // getRoundCornerBg(c, 8, 8, 0, 0) rounds only the top corners.
        gradientDrawable.setCornerRadii(new float[]{
                topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft
        });
        return gradientDrawable;
    }

    public static Drawable getRoundCornerBg(int solidColor, float topLeftX, float topLeftY,
                                            float topRightX, float topRightY, float bottomRightX,
                                            float bottomRightY, float bottomLeftX, float bottomLeftY) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(solidColor);
        // Unequal x and y radii give elliptical corners; the argument order must match the
        // top-left, top-right, bottom-right, bottom-left pairs.
        gradientDrawable.setCornerRadii(new float[]{
                topLeftX, topLeftY, topRightX, topRightY,
                bottomRightX, bottomRightY, bottomLeftX, bottomLeftY
        });
        return gradientDrawable;
    }

    /**
     * 转换图片资源，获取路径
     */
    public static String imageTranslateUri(int resId) {
        Resources resources = App.get().getResources();
        Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                + "://"
                + resources.getResourcePackageName(resId)//包名
                + "/"
                + resources.getResourceTypeName(resId)//资源类型
                + "/"
                + resources.getResourceEntryName(resId));//资源名称
        return uri.toString();
    }
}

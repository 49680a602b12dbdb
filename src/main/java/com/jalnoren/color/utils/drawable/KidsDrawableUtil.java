/*
 * Turns a DrawableBuilder into a GradientDrawable and offers ready-made backgrounds built on it.
 * It also loads drawable resources, yielding null instead of throwing. Callers get a builder from
 * newBuilder, chain setters, and call build(), which lands in the static build here.
 * getDrawableAsync wraps getDrawable: it loads inside a task given to executeMore and delivers the
 * result, possibly null, through executeMain.
 */
package com.jalnoren.color.utils.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.jalnoren.utils.KidsUIUtil;
import com.jalnoren.service.coloring.api.base.ModuleCallBack;
import com.jalnoren.utils.thread.KidsThreadUtil;
import com.superdo.magina.autolayout.AutoLayout;

public class KidsDrawableUtil {


    /**
     * 构建
     */
    static Drawable build(DrawableBuilder drawableBuilder) {
        GradientDrawable build = new GradientDrawable();

        // A gradient wins over a plain color. If neither a gradient nor a non-zero color was set,
        // the drawable has no fill.
        if (drawableBuilder.gradientColor != null) {
            //渐变色
            build.setColors(drawableBuilder.gradientColor);
            build.setGradientRadius(drawableBuilder.gradientRadius);
        } else if (drawableBuilder.color != 0) {
            //设置正常颜色
            build.setColor(drawableBuilder.color);
        }

        if (drawableBuilder.isCorner()) {
            //圆角处理
            float[] ints;
            // setCornerRadii takes four x/y pairs, ordered top-left, top-right, bottom-right,
            // bottom-left. In RTL the start side is on the right, so the top-left slot gets
            // cornerTopEnd. For example, with cornerTopStart 10 and the others 0, RTL gives
            // {0,0,10,10,0,0,0,0}, which rounds the top-right corner.
            if (KidsUIUtil.isRTL(drawableBuilder.view)) {
                //检测是否为RTL
                ints = new float[]{
                        drawableBuilder.cornerTopEnd, drawableBuilder.cornerTopEnd,
                        drawableBuilder.cornerTopStart, drawableBuilder.cornerTopStart,
                        drawableBuilder.cornerBottomStart, drawableBuilder.cornerBottomStart,
                        drawableBuilder.cornerBottomEnd, drawableBuilder.cornerBottomEnd
                };
            } else {
                // In LTR, start maps to left and end to right. The same example gives
                // {10,10,0,0,0,0,0,0}, which rounds the top-left corner.
                ints = new float[]{
                        drawableBuilder.cornerTopStart, drawableBuilder.cornerTopStart,
                        drawableBuilder.cornerTopEnd, drawableBuilder.cornerTopEnd,
                        drawableBuilder.cornerBottomEnd, drawableBuilder.cornerBottomEnd,
                        drawableBuilder.cornerBottomStart, drawableBuilder.cornerBottomStart,
                };
            }
            build.setCornerRadii(ints);
        }

        // A border size of zero or less adds no stroke, and borderColor is then ignored.
        if (drawableBuilder.borderSize > 0) {
            //边框处理
            build.setStroke(drawableBuilder.borderSize, drawableBuilder.borderColor);
        }
        return build;
    }


    /**
     * 贴图底部背景
     */
    public static Drawable getItemTitleBackground(View view, int radius) {
        // The gradient runs from fully transparent to partly opaque black, and only the two bottom
        // corners are rounded, by radius. The view is set first so the corner setters pass the
        // test-mode check.
        return newBuilder()
                .view(view)
                .gradientColor(0x00000000, 0x99000000)
                .gradientRadius(270)
                .cornerBottomEnd(radius)
                .cornerBottomStart(radius)
                .build();
    }

    /**
     * 获取登录输入框默认/焦点背景
     */
    public static Drawable getLoginEditTextBackground() {
        // Both sizes scale with the AutoLayout unit and are truncated to int. For example, a unit
        // of 2.5 gives a corner of 45 and a border of 7.
        int corner = (int) (AutoLayout.getUnitSize()*18F);
        int border = (int) (AutoLayout.getUnitSize()*3F);
        StateListDrawable drawable = new StateListDrawable();

        Drawable defaultDrawable = newBuilder()
                .color(Color.WHITE)
                .borderColor(0xff86d1ff)
                .borderSize(border)
                .corners(corner)
                .build();

        Drawable focusDrawable = newBuilder()
                .color(Color.WHITE)
                .borderColor(0xffd8d8d8)
                .borderSize(border)
                .corners(corner)
                .build();

        // StateListDrawable uses the first entry whose states match, and WILD_CARD matches every
        // state, so the selected entry must be added first. The selected state gets the 0xff86d1ff
        // border; every other state gets 0xffd8d8d8.
        drawable.addState(new int[]{android.R.attr.state_selected}, defaultDrawable);
        drawable.addState(StateSet.WILD_CARD, focusDrawable);
        return drawable;

    }


    /**
     * 通过资源id获取图片，失败时返回null
     */
    @Nullable
    public static Drawable getDrawable(Context context, @DrawableRes int resId) {
        // Any exception, including a missing resource id, yields null rather than propagating.
        try {
            return context.getResources().getDrawable(resId);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 子线程拉取图片，再主线程回调
     *
     * @param context  上下文
     * @param resId    资源id
     * @param callBack 图片
     */
    public static void getDrawableAsync(Context context, @DrawableRes int resId, ModuleCallBack<Drawable> callBack) {
        // The string labels the task. callBack receives null when loading failed, so callers must
        // handle a null drawable.
        KidsThreadUtil.executeMore(() -> {
            Drawable drawable = getDrawable(context, resId);
            KidsThreadUtil.executeMain(() -> callBack.onResult(drawable));
        }, "KidsDrawableUtil#getDrawableAsync");
    }

    /**
     * Each call returns a new builder, so no settings carry over between callers.
     */
    public static DrawableBuilder newBuilder() {
        return new DrawableBuilder();
    }


}

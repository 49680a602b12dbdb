/*
 * Turns DrawableBuilder settings into a GradientDrawable, offers two preset backgrounds built that
 * way, and loads drawable resources either directly or on a worker thread with the result handed
 * back on the main thread.
 */
package com.jalnoren.utils.drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.jalnoren.service.api.base.ModuleCallBack;
import com.jalnoren.utils.KidsUIUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.superdo.magina.autolayout.AutoLayout;

/**
 * <pre>
 *     desc   : Drawable 工具类
 * </pre>
 */
public class KidsDrawableUtil {

    /** 创建一个新的 DrawableBuilder */
    public static DrawableBuilder newBuilder() {
        return new DrawableBuilder();
    }

    static Drawable build(DrawableBuilder builder) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // A gradient wins over a solid color; with neither set, the drawable has no fill.
        if (builder.gradientColor != null) {
            gradientDrawable.setColors(builder.gradientColor);
            gradientDrawable.setGradientRadius(builder.gradientRadius);
        } else if (builder.color != 0) {
            gradientDrawable.setColor(builder.color);
        }

        if (builder.isCorner()) {
            float[] corners;
            // setCornerRadii takes x/y pairs clockwise from top-left. In right-to-left layout the
            // end corners lie on the left, so with cornerTopStart=8 and the rest 0, left-to-right
            // gives {8,8,0,0,0,0,0,0} and right-to-left gives {0,0,8,8,0,0,0,0}.
            if (KidsUIUtil.isRTL(builder.view)) {
                corners = new float[]{
                        builder.cornerTopEnd,
                        builder.cornerTopEnd,
                        builder.cornerTopStart,
                        builder.cornerTopStart,
                        builder.cornerBottomStart,
                        builder.cornerBottomStart,
                        builder.cornerBottomEnd,
                        builder.cornerBottomEnd};
            } else {
                corners = new float[]{
                        builder.cornerTopStart,
                        builder.cornerTopStart,
                        builder.cornerTopEnd,
                        builder.cornerTopEnd,
                        builder.cornerBottomEnd,
                        builder.cornerBottomEnd,
                        builder.cornerBottomStart,
                        builder.cornerBottomStart};
            }
            gradientDrawable.setCornerRadii(corners);
        }

        // A stroke is added only for a positive width.
        if (builder.borderSize > 0) {
            gradientDrawable.setStroke(builder.borderSize, builder.borderColor);
        }
        return gradientDrawable;
    }

    /** 获取条目标题背景 */
    public static Drawable getItemTitleBackground(View view, int cornerRadius) {
        // Fades from transparent to translucent black with only the bottom corners rounded;
        // gradientRadius affects only radial gradients, not the default linear one.
        return newBuilder().view(view).gradientColor(0, 0x99000000).gradientRadius(270).cornerBottomEnd(cornerRadius).cornerBottomStart(cornerRadius).build();
    }

    /** 获取登录编辑框背景 */
    public static Drawable getLoginEditTextBackground() {
        // Sizes scale with the AutoLayout unit, and the int cast drops any fraction.
        int corner = (int) (18 * AutoLayout.getUnitSize());
        int borderSize = (int) (3 * AutoLayout.getUnitSize());

        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable selectBackground = newBuilder().color(0xffffffff).borderColor(0xff86d1ff).borderSize(borderSize).corners(corner).build();
        Drawable normalBackground = newBuilder().color(0xffffffff).borderColor(0xffd8d8d8).borderSize(borderSize).corners(corner).build();
        // StateListDrawable uses the first entry that matches, so the selected state must come
        // before the wildcard, which matches every state.
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectBackground);
        stateListDrawable.addState(StateSet.WILD_CARD, normalBackground);
        return stateListDrawable;
    }

    @Nullable
    public static Drawable getDrawable(Context context, int res) {
        try {
            // Any exception, such as an unknown resource id, gives null, so callers must handle
            // null.
            return context.getResources().getDrawable(res);
        } catch (Exception e) {
            return null;
        }
    }

    public static void getDrawableAsync(Context context, int res, ModuleCallBack<Drawable> callBack) {
        // Loads the drawable on a worker thread and calls back on the main thread; the callback
        // can receive null.
        KidsThreadUtil.executeMore(() -> {
            Drawable drawable = getDrawable(context, res);
            KidsThreadUtil.executeMain(() -> callBack.onResult(drawable));
        }, "KidsDrawableUtil#getDrawableAsync");
    }

}

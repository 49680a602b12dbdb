/*
 * Linear layout with rounded corners through an AutoRoundViewHelper. The helper is created in the
 * init override, not in the constructors, which only call super. draw hands the canvas to the
 * helper before the layout draws itself, and the setRound overloads forward radii.
 */
package com.ralbetec.jalnoren.autolayout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.ralbetec.jalnoren.autolayout.helper.AutoRoundViewHelper;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;

/**
 * LinearLayout圆角显示，可以使用setRound修改圆角数值
 */
public class AutoRoundLinearLayout extends AutoLinearLayout {
    /**
     * It has no initializer, so a value that init assigns during the superclass constructor is not
     * reset afterwards. draw and setRound rely on init having run.
     */
    AutoRoundViewHelper helper;

    public AutoRoundLinearLayout(Context context) {
        super(context);
    }

    public AutoRoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRoundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        helper = new AutoRoundViewHelper();
        helper.bindView(AutoRoundLinearLayout.this, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        // The helper runs first and super.draw after, so its canvas changes come before the
        // layout's own drawing.
        helper.draw(canvas);
        super.draw(canvas);
    }

    /**
     * A single radius for all corners, forwarded unchanged.
     */
    public void setRound(float round) {
        helper.setRound(round);
    }

    /**
     * 逆时针设置圆角
     *
     * @param round1 左上角圆角
     * @param round2 左下角圆角
     * @param round3 右下角圆角
     * @param round4 右上角圆角
     */
    public void setRound(float round1, float round2, float round3, float round4) {
        helper.setRound(round1, round2, round3, round4);
    }

    /**
     * 逆时针设置圆角
     *
     * @param roundTopLeft     左上角圆角
     * @param roundBottomLeft  左下角圆角
     * @param roundBottomRight 右下角圆角
     * @param roundTopRight    右上角圆角
     */
    public void setRoundRelative(float roundTopLeft, float roundBottomLeft, float roundBottomRight, float roundTopRight) {
        helper.setRoundRelative(AutoRoundLinearLayout.this,roundTopLeft, roundBottomLeft, roundBottomRight, roundTopRight);
    }
}

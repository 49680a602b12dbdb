/*
 * Image view with rounded corners that hands all the work to an AutoRoundViewHelper. The
 * constructor binds the helper with the XML attributes, draw lets the helper act on the canvas
 * first, and the setRound overloads forward new radii to it.
 */
package com.ralbetec.jalnoren.autolayout.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralbetec.jalnoren.autolayout.helper.AutoRoundViewHelper;

/**
 * ImageView圆角显示，可以使用setRound修改圆角数值
 */
@SuppressLint("AppCompatCustomView")
public class AutoRoundImageView extends ImageView {
    AutoRoundViewHelper helper;

    public AutoRoundImageView(Context context) {
        this(context, null);
    }

    public AutoRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // It is created right after super returns, so it exists before the first draw.
        helper = new AutoRoundViewHelper();
        helper.bindView(AutoRoundImageView.this, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        // The helper works on the canvas before super.draw, so whatever it sets up applies to the
        // image content drawn next.
        helper.draw(canvas);
        super.draw(canvas);
    }

    /**
     * 全局设置圆角
     *
     * @param round 圆角数值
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
     * 逆时针设置圆角(上下左右设置圆角)
     *
     * @param roundTopLeft     左上角圆角
     * @param roundBottomLeft  左下角圆角
     * @param roundBottomRight 右下角圆角
     * @param roundTopRight    右上角圆角
     */
    public void setRoundRelative(float roundTopLeft, float roundBottomLeft, float roundBottomRight, float roundTopRight) {
        // The view itself is passed along with the four radii.
        helper.setRoundRelative(AutoRoundImageView.this,roundTopLeft, roundBottomLeft, roundBottomRight, roundTopRight);
    }
}

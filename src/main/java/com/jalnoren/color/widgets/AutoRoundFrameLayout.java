/*
 * A FrameLayout with rounded corners and auto-layout sizing. init applies AutoLayoutHelper
 * attributes to the view itself and binds an AutoRoundViewHelper, and draw hands the canvas to
 * that helper before normal drawing. Children inflated from XML receive AutoRoundLayoutParams, so
 * AutoLayoutHelper adjusts their params too.
 */
package com.jalnoren.color.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ralbetec.jalnoren.autolayout.helper.AutoRoundViewHelper;
import com.superdo.magina.autolayout.widget.AutoLayoutHelper;

/**
 * 支持圆角的View
 */
public class AutoRoundFrameLayout extends FrameLayout {
    /**
     * Created in init, which every constructor calls.
     */
    AutoRoundViewHelper helper;

    public AutoRoundFrameLayout(Context context) {
        super(context);
        init(context, null);
    }
    private void init(Context context, AttributeSet attrs) {
        // Adjusts this view from its own attributes, separately from the children's layout params.
        AutoLayoutHelper.setLayoutAttrs(this, context, attrs);
        helper=new AutoRoundViewHelper();
        helper.bindView(this,attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        // The helper sees the canvas before super.draw paints the background and children.
        helper.draw(canvas);
        super.draw(canvas);
    }

    public void setRound(float round){
        helper.setRound(round);
    }

    public AutoRoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Called for each child inflated from XML; attrs belong to the child, not to this layout.
        return new AutoRoundLayoutParams(this, attrs);
    }

    public void setRound(float round1, float round2, float round3, float round4){
        helper.setRound(round1,round2,round3, round4);
    }


    public AutoRoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
    /* LayoutParams */
    private static class AutoRoundLayoutParams extends LayoutParams {

        /**
         * super reads the standard frame layout params, then AutoLayoutHelper adjusts them from
         * the same attributes.
         */
        private AutoRoundLayoutParams(View view, AttributeSet attrs) {
            super(view.getContext(), attrs);
            AutoLayoutHelper.setLayoutParams(view, this, attrs);
        }
    }
}

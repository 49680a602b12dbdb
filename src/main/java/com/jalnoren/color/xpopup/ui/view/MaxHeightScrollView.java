/*
 * A ScrollView whose height is capped at 380 AutoLayout units and shrinks to fit shorter content.
 */
package com.jalnoren.color.xpopup.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.superdo.magina.autolayout.AutoLayout;

public class MaxHeightScrollView extends ScrollView {

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (AutoLayout.getUnitSize() * 380.0F);
        // The incoming height spec is discarded and replaced by an AT_MOST cap, so the parent's
        // own limit is ignored. For example, a unit size of 2.0 gives a cap of 760 px.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}

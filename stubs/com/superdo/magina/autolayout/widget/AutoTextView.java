// Stand-in for the maker's auto-layout library (com.superdo.magina.autolayout): a TextView whose auto_* text size and padding are scaled to the screen.
package com.superdo.magina.autolayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.superdo.magina.autolayout.util.LayoutUtil;

public class AutoTextView extends TextView {

    public AutoTextView(Context context) {
        super(context);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AutoLayoutHelper.setLayoutAttrs(this, context, attrs);
    }

    public AutoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AutoLayoutHelper.setLayoutAttrs(this, context, attrs);
    }

    public AutoTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        AutoLayoutHelper.setLayoutAttrs(this, context, attrs);
    }

    /** Text size in design units. */
    public void setUnitTextSize(float units) {
        LayoutUtil.adapterTextSize(this, units);
    }

    /** Line spacing: the extra space in design units, and the multiplier. */
    public void setAutoLineSpacing(float addUnits, float mult) {
        setLineSpacing(LayoutUtil.getUnitSize(addUnits), mult);
    }
}

package com.ralbetec.jalnoren.verify.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The age picker of the verify views: the number picker library's NumberPicker under the name the
 * layouts and views use.
 */
public class NumberPicker extends com.shawnlin.numberpicker.NumberPicker {
    public NumberPicker(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this two-argument constructor. All three pass straight to the library
     * class.
     */
    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

// Stand-in for the maker's auto-layout library (com.superdo.magina.autolayout): a EditText whose auto_* text size and padding are scaled to the screen.
package com.superdo.magina.autolayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class AutoEditText extends EditText {

    public AutoEditText(Context context) {
        super(context);
    }

    public AutoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        AutoLayoutHelper.setLayoutAttrs(this, context, attrs);
    }

    public AutoEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AutoLayoutHelper.setLayoutAttrs(this, context, attrs);
    }

    public AutoEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        AutoLayoutHelper.setLayoutAttrs(this, context, attrs);
    }
}

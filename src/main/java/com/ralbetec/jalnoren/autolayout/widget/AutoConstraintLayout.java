/*
 * Constraint layout that applies the AutoLayout helper to its own attributes at construction. It
 * also gives each child layout params that the same helper adjusts from that child's XML
 * attributes.
 */
package com.ralbetec.jalnoren.autolayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.superdo.magina.autolayout.widget.AutoLayoutHelper;

public class AutoConstraintLayout extends ConstraintLayout {

    public AutoConstraintLayout(Context context) {
        this(context, null);
    }

    public AutoConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        AutoLayoutHelper.setLayoutAttrs(this, context, attrs);
    }
    
    private static class AutoLayoutParams extends ConstraintLayout.LayoutParams {

        private AutoLayoutParams(View view, AttributeSet attrs) {
            super(view.getContext(), attrs);
            // The base constructor parses the standard constraint attributes first, and the helper
            // then adjusts the resulting params.
            AutoLayoutHelper.setLayoutParams(view, this, attrs);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // The inflater calls this for each XML child, so such children get AutoLayoutParams.
        return new AutoLayoutParams(this, attrs);
    }
}

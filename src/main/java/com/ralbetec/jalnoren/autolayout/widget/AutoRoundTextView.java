package com.ralbetec.jalnoren.autolayout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.ralbetec.jalnoren.autolayout.helper.AutoRoundViewHelper;
import com.superdo.magina.autolayout.widget.AutoTextView;

/**
 * TextView圆角显示，可以使用setRound修改圆角数值
 */
public class AutoRoundTextView extends AutoTextView {
    AutoRoundViewHelper helper;

    public AutoRoundTextView(Context context) {
        this(context, null);
    }

    public AutoRoundTextView(Context context, AttributeSet attrs) {
        // The helper is bound after super, so it reads the same attrs the AutoTextView was built
        // from.
        super(context, attrs);
        helper = new AutoRoundViewHelper();
        helper.bindView(this, attrs);
    }

    public AutoRoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        helper = new AutoRoundViewHelper();
        helper.bindView(this, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        // helper.draw runs before super.draw, so it acts on the canvas before the text is drawn.
        helper.draw(canvas);
        super.draw(canvas);
    }

    public void setRound(float round) {
        helper.setRound(round);
    }
}

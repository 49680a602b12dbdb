/*
 * Keeps the standard image view constructors and adds only the detach step below.
 */
package com.jalnoren.plugin.rest.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 休息页背景图，离开窗口时放开位图
 */
public class BImageView extends AppCompatImageView {

    public BImageView(Context context) {
        super(context);
    }

    public BImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the drawable drops the view's reference to the background bitmap; nothing
        // restores it on reattach, so the image must be set again.
        setImageDrawable(null);
    }
}

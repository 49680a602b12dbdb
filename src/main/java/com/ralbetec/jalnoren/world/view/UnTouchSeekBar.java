/*
 * A SeekBar the user cannot drag; it keeps the normal look, and its progress can still be set from
 * code.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 不响应触摸的滑动条
 */
public class UnTouchSeekBar extends SeekBar {


    public UnTouchSeekBar(Context context) {
        super(context);
    }

    public UnTouchSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnTouchSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false consumes no touch, so the bar never moves under a finger and the event
        // passes back to its parent.
        return false;
    }
}

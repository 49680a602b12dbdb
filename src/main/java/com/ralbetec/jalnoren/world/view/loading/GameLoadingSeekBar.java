/*
 * A seek bar that ignores touch input. onTouchEvent always returns false without consuming the
 * event, so the user cannot drag it and its progress changes only through code, such as the
 * animator in GameLoadingProgressBar.
 */
package com.ralbetec.jalnoren.world.view.loading;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class GameLoadingSeekBar extends AppCompatSeekBar {
    public GameLoadingSeekBar(Context context) {
        super(context);
    }

    public GameLoadingSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameLoadingSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}

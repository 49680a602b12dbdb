/*
 * A plain view whose only drawing is a fixed background color. It is painted as a flat color when
 * radius is 0 and as a rounded drawable from KidsDrawableUtil otherwise. Every constructor ends in
 * init, and setRadius repaints at once.
 */
package com.jalnoren.utils.eye;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.jalnoren.utils.drawable.KidsDrawableUtil;

public class EyeView extends View {
    private float radius;

    public EyeView(Context context) {
        this(context, null);
    }

    public EyeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EyeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        updateBackground();
    }

    private void updateBackground() {
        // radius starts at 0, so a freshly built view always gets the flat color first.
        if (radius == 0) {
            setBackgroundColor(0x408C5600);
        } else {
            setBackground(KidsDrawableUtil.newBuilder().color(0x408C5600).corners(radius).build());
        }
    }

    public void setRadius(float radius) {
        this.radius = radius;
        updateBackground();
    }
}

/*
 * A single-line text view that scrolls its text endlessly. It always reports itself as focused,
 * since a TextView marquee runs only when focused or selected. startMarquee and stopMarquee switch
 * the ellipsize mode between MARQUEE and END.
 */
package com.jalnoren.color.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.superdo.magina.autolayout.widget.AutoTextView;

/**
 * 跑马灯效果的TextView
 */
public class MarqueeTextView extends AutoTextView {

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        // -1 means the marquee repeats forever.
        setMarqueeRepeatLimit(-1);
        startMarquee();
    }

    @Override
    public boolean isFocused() {
        // Always true, so the marquee keeps running even when the view does not hold focus.
        return true;
    }

    @Override
    public void startMarquee() {
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    @Override
    public void stopMarquee() {
        setEllipsize(TextUtils.TruncateAt.END);
    }
}

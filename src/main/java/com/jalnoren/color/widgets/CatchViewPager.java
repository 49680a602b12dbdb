/*
 * ViewPager that catches IllegalArgumentException from touch interception and touch handling. It
 * logs the stack trace and returns false instead of letting the exception crash the view.
 */
package com.jalnoren.color.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.jalnoren.color.utils.log.KidsLogUtil;

/**
 * 捕获多指触摸时 ViewPager 抛出的 "pointerIndex out of range" 异常
 */
public class CatchViewPager extends ViewPager {

    public CatchViewPager(Context context) {
        super(context);
    }

    public CatchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            KidsLogUtil.printStackTrace(e);
            // Returning false means the pager does not take over the gesture for this event.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            KidsLogUtil.printStackTrace(e);
            return false;
        }
    }
}

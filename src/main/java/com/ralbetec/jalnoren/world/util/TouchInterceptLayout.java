/*
 * Rounded relative layout that, while intercept is true (the default), asks its parent not to
 * intercept before dispatching each touch event to its children.
 */
package com.ralbetec.jalnoren.world.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ralbetec.jalnoren.autolayout.widget.AutoRoundRelativeLayout;

/**
 * 分发触摸事件时，可请求父布局不拦截事件
 */
public class TouchInterceptLayout extends AutoRoundRelativeLayout {

    private boolean intercept = true;

    public TouchInterceptLayout(Context context) {
        super(context);
    }

    public TouchInterceptLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchInterceptLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            // Turning intercept off only stops new requests; the layout never asks to allow
            // interception again.
            if (intercept) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // Any exception during dispatch, including a missing parent, is swallowed and the
            // event is reported as unhandled.
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }
}

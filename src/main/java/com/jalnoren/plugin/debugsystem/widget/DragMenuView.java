/*
 * Hosts one inflated menu layout and lets the user drag it up and down with ViewDragHelper, then
 * snaps it to a position derived from its inner rows. Touch events reach the helper through
 * onInterceptTouchEvent and onTouchEvent, and computeScroll keeps redrawing while the snap
 * animation settles.
 */
package com.jalnoren.plugin.debugsystem.widget;

import android.content.Context;
import androidx.customview.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.jalnoren.plugin.debugsystem.R;
import com.jalnoren.utils.LogUtil;

public class DragMenuView extends LinearLayout {
    private ViewDragHelper mViewDragHelper;

    public DragMenuView(Context context) {
        this(context, null);
    }

    public DragMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with a null parent drops the root's XML layout params, so addView gives the
        // menu this layout's default params.
        LinearLayout mLinearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_menu, null, false);
        addView(mLinearLayout);
        mViewDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            private int mTop;
            private int mLeft;

            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Any touched child can be captured, which here means the one inflated menu.
                return true;
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                super.onViewCaptured(capturedChild, activePointerId);
                // The start position is kept so that release can settle back to the same left and
                // fall back to the same top.
                mLeft = capturedChild.getLeft();
                mTop = capturedChild.getTop();
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                LogUtil.e("clampViewPositionVertical " + top);
                if (top < 0) {
                    return 0;
                } else if (top > getHeight()) {
                    return getHeight();
                } else {
                    return top;
                }
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // The menu is pinned to left 0 while dragging.
                return 0;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);
                LinearLayout childAt = (LinearLayout) getChildAt(0);
                int newDy = mTop;
                int dis = childAt.getHeight();

                for (int i = 0; i < childAt.getChildCount(); i++) {
                    View child = childAt.getChildAt(i);
                    int dYi = childAt.getHeight() - child.getBottom();
                    int disi = Math.abs(childAt.getTop() - dYi);
                    if (disi < dis) {
                        dis = disi;
                        newDy = dYi;
                    }
                }

                mViewDragHelper.settleCapturedViewAt(mLeft, newDy);
                // The invalidate starts the computeScroll loop that animates the settle.
                invalidate();
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mViewDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mViewDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling advances the animation one step and returns true while it still runs,
        // so each frame asks for the next.
        if (mViewDragHelper != null && mViewDragHelper.continueSettling(true)) {
            invalidate();
        }
    }
}

/*
 * Makes smoothScrollToPosition on a linear list run far slower than LinearLayoutManager's default.
 * It builds a LinearSmoothScroller with a fixed per-pixel speed, lets the layout manager supply
 * the scroll direction, and hands it the target position.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Desc:自动滚动布局管理
 */

public class AutoScrollLayoutManager extends LinearLayoutManager {

    public AutoScrollLayoutManager(Context context) {
        super(context);
    }

    public AutoScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public AutoScrollLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The state argument is ignored; each call builds a new scroller, and startSmoothScroll stops
     * any scroller already running.
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position){
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Returns milliseconds per pixel: at a density of 3 this is 5 ms, so
                        // scrolling 1000 pixels takes about 5 seconds.
                        return 15f / displayMetrics.density;
                    }

                    @Nullable
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        // Direction comes from the layout manager, so its orientation and reverse
                        // layout setting are respected.
                        return AutoScrollLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                    }
                };

        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

}

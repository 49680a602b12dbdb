/*
 * Reports to an OnItemExposeListener which RecyclerView items are exposed, meaning more than 80%
 * visible along the scroll axis. As a scroll listener it schedules a check one second after
 * scrolling goes idle or after the first scroll, and cancels any pending check when scrolling
 * resumes. The check asks the layout manager for the first and last visible positions and reports
 * true or false for each laid-out child in that range. A logical visibility flag lets a hidden
 * page report every item as not visible. A listener must be set before a check runs.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.adapter;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;

/**
 * 本类实现RecycleView滑动过程中各个可见ViewHolder相关曝光逻辑
 *
 */
public class HomePageExposeUtil extends RecyclerView.OnScrollListener {

    //外部逻辑上呈现显隐性逻辑，如果外部不显示，内部直接不滑动和曝光
    private boolean mIsRecyclerViewVisibleInLogic = true;
    /**
     * Lets onScrolled schedule a check only on the first scroll event; later checks wait for the
     * idle state.
     */
    private boolean isFirstScrolled = true;
    //RecyclerView
    private RecyclerView mRecyclerView;
    //曝光item回调
    private OnItemExposeListener mItemOnExposeListener;

    /**
     * Main-looper handler, so delayed checks run on the UI thread and can be cancelled with
     * removeCallbacks.
     */
    private Handler mHandler;
    /**
     * Delay in milliseconds between a trigger and the exposure check.
     */
    private long delayTime = 1000L;
    private boolean listFirstVisible = true;

    /**
     * Stores the view but does not register as its scroll listener; a
     * setRecyclerItemExposeListener call does that.
     */
    public HomePageExposeUtil(RecyclerView RecyclerView) {
        mRecyclerView = RecyclerView;
        mIsRecyclerViewVisibleInLogic = true;
        mHandler = new Handler(Looper.getMainLooper());
    }

    public HomePageExposeUtil(boolean visibleInLogic) {
        mHandler = new Handler(Looper.getMainLooper());
        mIsRecyclerViewVisibleInLogic = visibleInLogic;
    }

    public HomePageExposeUtil() {
        mHandler = new Handler(Looper.getMainLooper());
        mIsRecyclerViewVisibleInLogic = true;
    }

    /**
     * 设置外部逻辑上是否可见，例如存在ViewPage中，如果当前不是处于用户可见页面不需要做滑动曝光
     *
     * @param isRecyclerViewVisibleInLogic
     */
    public void setIsRecyclerViewVisibleInLogic(boolean isRecyclerViewVisibleInLogic) {
        mIsRecyclerViewVisibleInLogic = isRecyclerViewVisibleInLogic;
    }

    /**
     * 判断数组中哪个起始位置最小，哪个结束位置最大，用于计算一屏可见的起始位置
     *
     * @param startPositions
     * @param endPositions
     * @return
     */
    private int[] findRange(int[] startPositions, int[] endPositions) {
        // Takes the smallest start and the largest end across spans; both arrays must be
        // non-empty. For example, starts {3, 2} and ends {7, 8} give {2, 8}.
        int minStart = startPositions[0];
        int maxEnd = endPositions[0];
        for (int i = 1; i < startPositions.length; i++) {
            if (minStart > startPositions[i]) {
                minStart = startPositions[i];
            }
        }
        for (int i = 1; i < endPositions.length; i++) {
            if (maxEnd < endPositions[i]) {
                maxEnd = endPositions[i];
            }
        }
        return new int[]{minStart, maxEnd};
    }

    /**
     * 计算一屏可见的范围
     *
     * @param staggeredGridLayoutManager
     * @return
     */
    private int[] findRangeStaggeredGrid(StaggeredGridLayoutManager staggeredGridLayoutManager) {
        // One entry per span, filled with that span's first and last visible positions.
        int[] firstPositions = new int[staggeredGridLayoutManager.getSpanCount()];
        int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];

        staggeredGridLayoutManager.findFirstVisibleItemPositions(firstPositions);
        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);

        return findRange(firstPositions, lastPositions);
    }

    private int[] findRangeGrid(GridLayoutManager gridLayoutManager) {
        return new int[]{gridLayoutManager.findFirstVisibleItemPosition(), gridLayoutManager.findLastVisibleItemPosition()};
    }

    private int[] findRangeLinear(LinearLayoutManager linearLayoutManager) {
        return new int[]{linearLayoutManager.findFirstVisibleItemPosition(), linearLayoutManager.findLastVisibleItemPosition()};
    }

    /**
     * 处理外部回调，滑动图片八成以上才可视作可见
     *
     * @param childView itemChildView
     * @param i
     */
    private void setCallbackForLogicVisibleView(View childView, int i, int orientation) {
        // A child that is null, hidden or entirely off screen gets no callback at all, not even a
        // false one.
        if (childView != null
                && childView.getVisibility() == View.VISIBLE
                && childView.isShown()
                && childView.getGlobalVisibleRect(new Rect())) {
            Rect bounds = new Rect();
            boolean mostlyVisible = childView.getGlobalVisibleRect(bounds);
            // For example, a 200-pixel-tall child in a vertical list counts only if more than 160
            // pixels are on screen: 170 reports true and 150 reports false.
            boolean mostlyVisibleVertical = orientation == RecyclerView.VERTICAL && bounds.height() > childView.getMeasuredHeight() * 0.8f;
            boolean mostlyVisibleHorizontal = orientation == RecyclerView.HORIZONTAL && bounds.width() > childView.getMeasuredWidth() * 0.8f;
            // Only the axis that matches the list's orientation is tested, so an orientation of -1
            // makes every child report false.
            boolean mostlyVisibleInOrientation = mostlyVisibleVertical || mostlyVisibleHorizontal;
            if (mostlyVisible && mIsRecyclerViewVisibleInLogic && mostlyVisibleInOrientation) {
                mItemOnExposeListener.onItemViewVisible(true, i);
            } else {
                mItemOnExposeListener.onItemViewVisible(false, i);
            }
        }
    }

    public void handleCurrentVisibleItems() {
        // Nothing is reported while the list itself is hidden or entirely off screen.
        if (mRecyclerView != null
                && mRecyclerView.getVisibility() == View.VISIBLE
                && mRecyclerView.isShown()
                && mRecyclerView.getGlobalVisibleRect(new Rect())) {
            try {
                int[] range;
                RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                int orientation = -1;
                if (layoutManager instanceof LinearLayoutManager) {
                    range = findRangeLinear((LinearLayoutManager) layoutManager);
                    orientation = ((LinearLayoutManager) layoutManager).getOrientation();

                } else if (layoutManager instanceof GridLayoutManager) {
                    range = findRangeGrid((GridLayoutManager) layoutManager);
                    orientation = ((GridLayoutManager) layoutManager).getOrientation();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    range = findRangeStaggeredGrid((StaggeredGridLayoutManager) layoutManager);
                    orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
                } else {
                    // An unsupported layout manager yields {0, 0}, so only position 0 is checked,
                    // with orientation -1.
                    range = new int[2];
                }
                if (range == null || range.length < 2) {
                    return;
                }
                // The range is inclusive at both ends. An empty list gives -1 for both ends, so
                // the loop finds no view and reports nothing.
                for (int i = range[0]; i <= range[1]; i++) {
                    View childView = layoutManager.findViewByPosition(i);
                    setCallbackForLogicVisibleView(childView, i, orientation);
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                KidsLogUtil.d(KidsLogTag.RELEASE_TAG, "ExposeUtil=" + e.getMessage());
            }
        }
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // Reaching idle restarts the one-second timer, so a check runs only after the list has
        // rested that long; dragging or settling cancels any pending check.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            //停止滚动时发送,RecyclerView每个ViewHolder实现的曝光接口
            mHandler.removeCallbacks(delayRun);
            mHandler.postDelayed(delayRun, delayTime);
        } else {
            mHandler.removeCallbacks(delayRun);
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // The first onScrolled schedules a check even if the list never goes idle after a drag;
        // RecyclerView also sends onScrolled after a layout that changes the visible range.
        if (isFirstScrolled) {
            isFirstScrolled = false;
            mHandler.removeCallbacks(delayRun);
            mHandler.postDelayed(delayRun, delayTime);
        }
    }

    private final Runnable delayRun = () -> {
        //延时一定时间自动曝光
        handleCurrentVisibleItems();
    };

    /**
     * 设置RecyclerView可曝光View的callback
     *
     * @param mRecyclerView     RecyclerView控件
     * @param ItemOnExposeView 外部对象的曝光接口
     */
    public void setRecyclerItemExposeListener(RecyclerView mRecyclerView, OnItemExposeListener ItemOnExposeView) {
        // Cancels any check pending for the previous listener or view before swapping them. The
        // scroll listener is added only if the view is visible at this moment.
        mHandler.removeCallbacks(delayRun);
        mItemOnExposeListener = ItemOnExposeView;
        this.mRecyclerView = mRecyclerView;
        if (this.mRecyclerView != null && this.mRecyclerView.getVisibility() == View.VISIBLE) {
            this.mRecyclerView.addOnScrollListener(this);
        }
    }

    public void setupListFistShow() {
        if (mRecyclerView == null) {
            return;
        }
        if (listFirstVisible) {
            listFirstVisible = false;
        }
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        // With no children laid out yet there is nothing to expose, so no check is scheduled.
        if (layoutManager == null || layoutManager.getChildCount() <= 0) {
            return;
        }
        // Unlike the scroll paths, this posts without first cancelling a pending check.
        mHandler.postDelayed(delayRun, delayTime);
    }

    /**
     * 设置RecyclerView可曝光View的callback
     *
     * @param ItemOnExposeView 外部对象的曝光接口
     */
    public void setRecyclerItemExposeListener(OnItemExposeListener ItemOnExposeView) {
        // Keeps the view passed to the constructor or to an earlier call; with no view set, only
        // the listener changes.
        mHandler.removeCallbacks(delayRun);
        mItemOnExposeListener = ItemOnExposeView;
        if (this.mRecyclerView != null && this.mRecyclerView.getVisibility() == View.VISIBLE) {
            this.mRecyclerView.addOnScrollListener(this);
        }
    }

}

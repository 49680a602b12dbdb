/*
 * A horizontal RecyclerView for the home screen that sets itself up the same way from every
 * constructor: a horizontal LinearLayoutManager, no item animator, no clipping, and padding scaled
 * through UIUtil.getHomeUnitSize. It also swaps the drawing order of its first two children.
 * onNotchUpdate later replaces that padding with the base values plus safe-area insets.
 * setRecyclerViewOverlay widens the view beyond the screen and pulls it back by the same amount,
 * so it only works once layout params exist.
 */
package com.ralbetec.jalnoren.world.view.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.utils.KidsUIUtil;
import com.jalnoren.utils.UIUtil;
/**
 * Description：主界面RecyclerView
 */
public class MainRecyclerView extends RecyclerView {

    /**
     * Padding and overlay values are home units that are converted to pixels by
     * UIUtil.getHomeUnitSize before use. The left padding and the overlay both shrink when
     * UIUtil.needLimitMemoryUsage() is true.
     */
    private final int RECYCLERVIEW_PADDING_LEFT = UIUtil.needLimitMemoryUsage() ? 345 : 745;  // 左内边距
    private final int RECYCLERVIEW_PADDING_RIGHT = 65;          // 右内边距
    private final int RECYCLERVIEW_OVERLAY_HORIZONTAL = UIUtil.needLimitMemoryUsage() ? 300 : 700;      // 左右超出屏幕可视区域

    public MainRecyclerView(@NonNull Context context) {
        super(context);
        init();
    }

    public MainRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        setNestedScrollingEnabled(false);
        setItemAnimator(null);
        setClipChildren(false);
        // Turning off clipToPadding lets items scroll into and draw over the padding area. Turning
        // off clipChildren lets children draw outside their own bounds.
        setClipToPadding(false);
        setHasFixedSize(true);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // The values are applied as start/end padding, so in a right-to-left layout the larger
        // value ends up on the right.
        setPaddingRelative((int) UIUtil.getHomeUnitSize(RECYCLERVIEW_PADDING_LEFT), 0,
                (int) UIUtil.getHomeUnitSize(RECYCLERVIEW_PADDING_RIGHT), 0);
        // With 3 children, draw slot 0 gets child 1, slot 1 gets child 0 and slot 2 gets child 2,
        // so child 0 is painted over child 1. With a single child, slot 0 gives max(0, min(0, 1))
        // = 0, so no out-of-range index is returned.
        setChildDrawingOrderCallback((childCount, i) -> {
            if (i == 1) return 0;
            //交换前两个子View的绘制顺序
            else if (i == 0) return Math.max(0, Math.min(childCount - 1, 1));
            else return i;
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * 刘海屏适配
     */
    public void onNotchUpdate(int safeLeft, int safeTop, int safeRight, int safeBottom) {
        // The padding is rebuilt from the base values each time, so repeated notch updates replace
        // the insets rather than adding them up. Top and bottom padding come only from the insets.
        setPaddingRelative((int) UIUtil.getHomeUnitSize(RECYCLERVIEW_PADDING_LEFT) + safeLeft, safeTop,
                (int) UIUtil.getHomeUnitSize(RECYCLERVIEW_PADDING_RIGHT) + safeRight, safeBottom);
    }

    /**
     * 设置RecyclerView超出主界面的部分
     */
    public void setRecyclerViewOverlay() {
        // This returns early when the view has no layout params yet. The cast requires the parent
        // to hand out MarginLayoutParams.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (layoutParams == null) return;
        int overlay = (int) UIUtil.getHomeUnitSize(RECYCLERVIEW_OVERLAY_HORIZONTAL);
        // If the overlay converts to 300 px on a 2000 px wide screen, the view is 2300 px wide and
        // starts 300 px before the start edge, so its end still lines up with the screen's end
        // edge.
        layoutParams.width = KidsUIUtil.getHorizontalScreenWidth() + overlay;
        layoutParams.setMarginStart(-overlay);
        setLayoutParams(layoutParams);
    }
}

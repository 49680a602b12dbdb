/*
 * Lays out RecyclerView items in one horizontal row, each vertically centered, and keeps filling
 * past either end of the adapter by wrapping positions, so the row can scroll without stopping.
 * onLayoutChildren picks an anchor (a pending scrollToPosition target, an existing child, or item
 * 0), fills outward from it through the shared LayoutState, and then tops up both edges. scrollBy
 * fills ahead of each scroll step, recycles children left behind, and wraps to the other end of
 * the adapter when positions run out. When scale boundaries are known, from the constructor or
 * measured by alignChildren, each child is scaled and nudged along linear ramps that peak at
 * centerCoordinate, and per-step scroll progress goes to a GalleryScrollListener. An optional
 * nested SnapHelper settles the child nearest centerOffset onto that line, and a nested smooth
 * scroller centers targets for center gravity.
 */
package com.jalnoren.plugin.mustplaygames.ui;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.jalnoren.utils.KidsLogUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Serves as the RecyclerView.LayoutManager and, through ScrollVectorProvider, tells smooth
 * scrollers which way to move; only horizontal scrolling is offered, since canScrollVertically
 * keeps the base default of false.
 */
public class GalleryLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    private OrientationHelper orientationHelper;
    private SnapHelper snapHelper;
    /**
     * Reused across layouts; reset at the start of each onLayoutChildren and again in
     * onLayoutCompleted.
     */
    private AnchorInfo anchorInfo = new AnchorInfo();
    private FillInfo fillInfo = new FillInfo();
    /**
     * Created lazily by ensureLayoutState, so methods that touch it call that first; it carries
     * fill position, offset and direction between fillLayout and its prepare and init helpers.
     */
    private LayoutState layoutState;
    /**
     * Read by computeScrollVectorForPosition and findViewByPosition; when true the scroll vector
     * points forward and position lookups count back from the last on-screen child.
     */
    private boolean reverseLayout   = true;
    /**
     * Both edge flags are set only by updateEdgeFlags on the first layout that produces children;
     * no code here clears them.
     */
    private boolean reachedStart    = false;
    private boolean reachedEnd      = false;
    private int     itemSpace       = 0;
    private int     gravity         = 0;
    private int     layoutType      = 0;
    /**
     * The x coordinate items snap to and are measured against; fixed by updateCenterOffset as
     * either half the width or, for start gravity, the first child's center.
     */
    private int     centerOffset    = 0;
    /**
     * Position of the item last settled by the snap helper; dispatchScrollChanged derives the next
     * target from it.
     */
    private int     currentPosition = 0;
    /**
     * Target locked for the current gesture by dispatchScrollChanged, and set back to
     * INVALID_OFFSET when scrolling goes idle with a snap view found.
     */
    private int     snapPosition    = Integer.MIN_VALUE;
    /**
     * Set by scrollToPosition, consumed by updateAnchorFromPending in the next real layout, and
     * cleared in onLayoutCompleted.
     */
    private int     pendingPosition = RecyclerView.NO_POSITION;
    private int     pendingOffset   = INVALID_OFFSET;
    /**
     * Scale applied at centerCoordinate; a value of 1 turns scaling off on that axis.
     */
    private float centerScaleX, centerScaleY;
    /**
     * The scale ramp spans leftBoundary to rightBoundary and peaks at centerCoordinate; while
     * either boundary is INVALID_OFFSET, both scaling and onScrolled reports are skipped.
     */
    private int   centerCoordinate, leftBoundary   = INVALID_OFFSET, rightBoundary = INVALID_OFFSET;
    /**
     * Slope and intercept of the linear scale functions on each side of the center, filled in by
     * computeScaleCoefficients; the defaults of 1 stay until that method runs.
     */
    private float leftScaleSlope  = 1, leftScaleBase  = 1, leftScaleYSlope  = 1, leftScaleYBase  = 1;
    private float rightScaleSlope = 1, rightScaleBase = 1, rightScaleYSlope = 1, rightScaleYBase = 1;

    private GalleryScrollListener scrollListener      = null;
    /**
     * Returned by canScrollHorizontally, so switching it off stops RecyclerView from delivering
     * horizontal scrolls to scrollBy.
     */
    private boolean               horizontalScrollEnable = true;

    /**
     * Chooses how alignChildren derives the scale boundaries: NONE skips it, CENTER_SCALE, LEFT
     * and RIGHT measure them from laid-out children, and KEY_POSITIONS keeps the values passed to
     * the constructor.
     */
    public static final int LAYOUT_NONE         = 0;
    public static final int LAYOUT_CENTER_SCALE = 1;
    public static final int LAYOUT_LEFT         = 2;
    public static final int LAYOUT_RIGHT        = 3;
    public static final int LAYOUT_KEY_POSITIONS = 4;

    /**
     * CENTER anchors and snaps items on the view's horizontal middle; START anchors at x = 0 and
     * snaps to the first child's center.
     */
    public static final int GRAVITY_CENTER = 0;
    public static final int GRAVITY_START  = 1;

    /**
     * Source-only marker with no value list attached, placed on the builder's layout type
     * parameter; GravityDef below does the same for gravity.
     */
    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public @interface LayoutTypeDef {
    }

    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public @interface GravityDef {
    }

    /**
     * Copies the scale factors and key positions out of the arrays, so later changes to the arrays
     * have no effect; arrays that are null or too short leave the fields at their defaults.
     */
    public GalleryLayoutManager(SnapHelper snapHelper, boolean reverseLayout, int itemSpace,
                                int gravity, int layoutType, float[] scaleFactors, int[] keyPositions) {
        this.snapHelper = snapHelper;
        this.reverseLayout = reverseLayout;
        this.itemSpace = itemSpace;
        this.gravity = gravity;
        this.layoutType = layoutType;
        this.orientationHelper = new OrientationHelper(this);
        if (scaleFactors != null && scaleFactors.length >= 2) {
            this.centerScaleX = scaleFactors[0];
            this.centerScaleY = scaleFactors[1];
        }
        // Key positions are taken only for LAYOUT_KEY_POSITIONS; for the other types the
        // boundaries stay INVALID_OFFSET until alignChildren measures them, and for LAYOUT_NONE
        // nothing sets them.
        if (layoutType == LAYOUT_KEY_POSITIONS && keyPositions != null && keyPositions.length >= 3) {
            this.centerCoordinate = keyPositions[0];
            this.leftBoundary = keyPositions[1];
            this.rightBoundary = keyPositions[2];
        }
        // GallerySnapHelper reads centerOffset and the orientation helper through this
        // back-reference rather than through the layout manager it is handed.
        if (this.snapHelper != null && this.snapHelper instanceof GallerySnapHelper) {
            ((GallerySnapHelper) this.snapHelper).setLayoutManager(this);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return horizontalScrollEnable;
    }

    /**
     * Gives smooth scrolling its direction; only the sign of x matters, and null comes back when
     * no children are attached.
     */
    @Nullable
    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (getChildCount() == 0) {
            return null;
        }
        final View firstChild = getChildAt(0);
        final View lastChild  = getChildAt(getChildCount() - 1);
        if (firstChild == null || lastChild == null) {
            return null;
        }

        int firstPosition = getPosition(firstChild);
        //目标在头部position之后时正向滑动，否则反向
        int direction = targetPosition >= firstPosition ? 1 : -1;

        // The direction toward the target is used only in a non-reversed layout that has not hit
        // its end; otherwise the vector is forced forward, so with reverseLayout true a target of
        // 0 behind a first child at 5 still gets (1, 0).
        if (!reachedEnd && !reverseLayout) {
            return new PointF(direction, 0);
        } else {
            return new PointF(1, 0);
        }
    }

    /**
     * 水平滚动开关
     *
     * @param horizontalScrollEnable
     */
    public void setHorizontalScrollEnable(boolean horizontalScrollEnable) {
        this.horizontalScrollEnable = horizontalScrollEnable;
    }

    /**
     * find view with position
     * @param position
     * @return
     */
    @Nullable
    @Override
    public View findViewByPosition(int position) {
        // Tries a direct index lookup before falling back to the superclass's search over all
        // children.
        int childCount = getChildCount();
        if (childCount == 0) {
            return null;
        }
        //头部index
        int  startIndex = 0;
        //尾部index
        int  endIndex   = childCount - 1;
        //查询方向，false = 正向，true = 倒序
        boolean reverse;

        View firstChild = getChildAt(0);
        View lastChild  = getChildAt(endIndex);

        if (firstChild == null || lastChild == null) {
            return null;
        }

        // In reverse mode the lookup is based on the last on-screen child and counts indices down
        // from it; otherwise it starts at the first child and counts up.
        if (reverseLayout || reachedStart) {
            reverse = true;
        } else {
            reverse = false;
        }

        int firstPosition = getPosition(firstChild);
        int endPosition   = getPosition(lastChild);

        if (reverse) {
            //跳过屏幕外的view
            while (orientationHelper.isOutOfBounds(firstChild)) {
                startIndex++;
                firstChild = getChildAt(startIndex);
                if (firstChild == null) {
                    continue;
                }
                //指向后一个，更新position
                firstPosition = getPosition(firstChild);
            }
            while (orientationHelper.isOutOfBounds(lastChild)) {
                endIndex--;
                lastChild = getChildAt(endIndex);
                if (lastChild == null) {
                    continue;
                }
                //指向前一个，更新position
                endPosition = getPosition(lastChild);
            }
        }

        // Example in forward mode: a base at position 10 and a request for 12 give a diff of 2, so
        // index 2 is examined; in reverse mode the index is counted back from endIndex.
        int basePosition = reverse ? endPosition : firstPosition;
        int targetPositionDiff = position - basePosition;

        if (targetPositionDiff >= 0 && targetPositionDiff < childCount) {
            final View candidate = getChildAt(reverse ? endIndex - targetPositionDiff : targetPositionDiff);

            // A missing candidate, or one past the base position, falls back to the full search.
            if (candidate == null || getPosition(candidate) > basePosition) {
                return super.findViewByPosition(position);
            }
            // Because candidates above the base position have already fallen back, this returns
            // directly only when the requested position equals the base position; every other
            // request ends in the superclass search.
            if (getPosition(candidate) == position) {
                return candidate;
            }
        }
        return super.findViewByPosition(position);
    }

    /**
     * create layout params
     * @return
     */
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Children wrap their content in both directions; addAndLayoutChild then measures them
        // with margins.
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /**
     * adapter变化后，下次布局时重新排列子view
     * @param oldAdapter
     * @param newAdapter
     */
    @Override
    public void onAdapterChanged(@Nullable RecyclerView.Adapter oldAdapter, @Nullable RecyclerView.Adapter
            newAdapter) {
        // Flags the next onLayoutChildren to recompute the scale boundaries through alignChildren;
        // the flag also starts out true, so the first layout aligns as well.
        super.onAdapterChanged(oldAdapter, newAdapter);
        ensureLayoutState();
        layoutState.adapterChanged = true;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Attaches the snap helper once the manager is attached, so callers need no separate snap
        // setup.
        if (snapHelper != null) {
            snapHelper.attachToRecyclerView(view);
        }
    }

    /**
     * This and the following item-change callbacks only forward to the superclass; the layout
     * picks up changes in the next onLayoutChildren pass.
     */
    @Override
    public void onItemsAdded(@NonNull RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsAdded(recyclerView, positionStart, itemCount);
    }

    @Override
    public void onItemsChanged(@NonNull RecyclerView recyclerView) {
        super.onItemsChanged(recyclerView);
    }

    @Override
    public void onItemsMoved(@NonNull RecyclerView recyclerView, int from, int to, int itemCount) {
        super.onItemsMoved(recyclerView, from, to, itemCount);
    }

    @Override
    public void onItemsRemoved(@NonNull RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsRemoved(recyclerView, positionStart, itemCount);
    }

    @Override
    public void onItemsUpdated(@NonNull RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsUpdated(recyclerView, positionStart, itemCount);
    }

    @Override
    public void onItemsUpdated(@NonNull RecyclerView recyclerView, int positionStart, int itemCount, @Nullable
            Object payload) {
        super.onItemsUpdated(recyclerView, positionStart, itemCount, payload);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State cachedState) {
        // An empty adapter clears every child and skips anchoring, so none of the edge or center
        // bookkeeping below runs.
        if (cachedState.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        // The child count before layout lets updateCenterOffset and updateEdgeFlags act only on
        // the first layout that goes from no children to some.
        int pre_child = getChildCount();

        ensureLayoutState();
        // Recycling stays off for the whole layout pass; scrollBy switches it back on.
        layoutState.recycleEnabled = false;

        anchorInfo.reset();
        resolveAnchor(cachedState);

        // Carries the sign of the last scroll into this layout; the branches below set their own
        // direction before each fill.
        layoutState.direction = layoutState.lastScrollDelta >= 0 ? 1 : -1;

        // All children are detached to scrap so the fills below can reuse them by position instead
        // of creating new views.
        detachAndScrapAttachedViews(recycler);

        int firstPosition, lastPosition;
        int firstCoordinate, lastCoordinate;

        // A fromStart anchor sits at the right edge, so filling runs backward from it; afterward
        // firstCoordinate is the left edge reached and lastCoordinate the right end of the anchor
        // item.
        if (anchorInfo.fromStart) {//尾部

            prepareFillStart(anchorInfo.position, anchorInfo.coordinate, anchorInfo.centerAnchor);
            firstPosition = layoutState.itemPosition;
            firstCoordinate = layoutState.offset;
            fillLayout(recycler, cachedState);
            lastPosition = layoutState.itemPosition;
            // pendingCoordinate is set only when the first item was centered on the anchor, and is
            // then that item's far edge; otherwise the anchor coordinate itself is the outer edge.
            lastCoordinate = layoutState.pendingCoordinate == INVALID_OFFSET ? firstCoordinate : layoutState
                    .pendingCoordinate;
            firstCoordinate = layoutState.offset;

        } else {//头部

            // Forward fill from the anchor: with center gravity, an anchor at 540 and a 200 wide
            // item, the item is placed at 440 to 640 and pendingCoordinate becomes 440.
            prepareFillEnd(anchorInfo.position, anchorInfo.coordinate, anchorInfo.centerAnchor);
            firstPosition = layoutState.itemPosition;
            lastCoordinate = layoutState.offset;
            fillLayout(recycler, cachedState);
            lastPosition = layoutState.itemPosition;
            firstCoordinate = layoutState.pendingCoordinate == INVALID_OFFSET ? lastCoordinate : layoutState
                    .pendingCoordinate;
            lastCoordinate = layoutState.offset;

        }

        // firstPosition is where filling began and lastPosition the next position the fill would
        // have used, so this holds when a forward fill began at item 0 and ran past the final
        // item.
        boolean full = firstPosition == 0 && lastPosition == cachedState.getItemCount();

        // Once set, centerReached makes later layouts anchor on the child closest to centerOffset
        // instead of the first visible one.
        if (full || layoutState.centerReached) {
            if (lastCoordinate < getWidth()) {

                layoutState.centerReached = true;

            }
            // Tops up the right side until it reaches the view width, wrapping from the last item
            // to 0 through initFillForward.
            while (lastCoordinate < getWidth()) {

                initFillForward(cachedState);
                fillLayout(recycler, cachedState);
                lastCoordinate = layoutState.offset;

            }
            if (firstCoordinate > 0) {

                layoutState.centerReached = true;

            }
            // Tops up the left side until it reaches 0, wrapping from item 0 to the last item
            // through initFillBackward.
            while (firstCoordinate > 0) {

                initFillBackward(cachedState);
                fillLayout(recycler, cachedState);
                firstCoordinate = layoutState.offset;

            }
        } else {
            // Without a full pass or centered state, both gaps are filled through initFillEdge,
            // which continues from the adjacent edge child and also wraps at either end.
            while (lastCoordinate < getWidth()) {
                layoutState.direction = 1;
                initFillEdge(cachedState);
                fillLayout(recycler, cachedState);
                lastCoordinate = layoutState.offset;
            }
            while (firstCoordinate > 0) {
                layoutState.direction = -1;
                initFillEdge(cachedState);
                fillLayout(recycler, cachedState);
                firstCoordinate = layoutState.offset;
            }
        }

        // Runs after the visible range is built, so its extra fills start from the final first and
        // last coordinates.
        layoutForPredictiveAnimations(recycler, cachedState, firstCoordinate, lastCoordinate);

        // Boundaries are measured only after an adapter change, from where the freshly laid-out
        // children sit.
        if (layoutState.adapterChanged) {
            alignChildren();//对子view进行排列
            layoutState.adapterChanged = false;
        }
        // Applied after alignment so newly measured boundaries take effect in this same pass.
        applyScaleAndTranslation();
        updateCenterOffset(pre_child, getChildCount());
        //头尾标记位置，判断结束滚动
        updateEdgeFlags(pre_child, getChildCount(), cachedState.getItemCount());
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // A pending scrollToPosition is honored for one completed layout; after that the anchor
        // comes from existing children again.
        pendingPosition = RecyclerView.NO_POSITION;
        pendingOffset = INVALID_OFFSET;
        anchorInfo.reset();
    }

    /**
     * SCROLL_STATE_IDLE表示RecyclerView当前处于静止
     * SCROLL_STATE_DRAGGING表示RecyclerView正在被外部拖拽,一般为用户正在用手指拖动
     * SCROLL_STATE_SETTLING表示RecyclerView正在自动滑动到最终位置
     *
     * @param state The updated scroll state.
     */
    @Override
    public void onScrollStateChanged(int state) {
        // Turns RecyclerView scroll states into listener calls; only the idle state changes this
        // manager's own fields.
        switch (state) {

            case RecyclerView.SCROLL_STATE_IDLE: {//静止

                    if (snapHelper != null) {
                        // On idle, the snap helper's choice, the child closest to centerOffset,
                        // becomes the selected item reported through onItemSelected; without a
                        // snap helper no selection is reported here.
                        final View snapView = snapHelper.findSnapView(this);
                        if (snapView != null) {
                            int position = getPosition(snapView);
                            // Reaching idle clears snapPosition, so the next scroll picks a new
                            // target.
                            snapPosition = INVALID_OFFSET;
                            currentPosition = position;
                            if (scrollListener != null) {
                                scrollListener.onItemSelected(currentPosition);
                            }
                        }
                    }

                }
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING: {//拖动

                    if (scrollListener != null) {
                        scrollListener.onDragging();
                    }

                }
                break;
            case RecyclerView.SCROLL_STATE_SETTLING: {//滑动中

                    if (scrollListener != null) {
                        scrollListener.onSettling();
                    }

                }
                break;
            default:
                break;
        }
    }

    public int getLayoutType() {
        // Exposes the LAYOUT_ constant given at construction.
        return this.layoutType;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Vertical scrolling has no counterpart, so this is the path by which user scrolls reach
        // scrollBy.
        return scrollBy(dx, recycler, state);
    }

    /**
     * {@link RecyclerView#scrollToPosition(int)}
     * 指定位置view
     *
     * @param position
     */
    @Override
    public void scrollToPosition(int position) {
        // Clearing pendingOffset makes updateAnchorFromPending place the item by gravity instead
        // of at a fixed coordinate; the jump happens in the requested layout.
        pendingPosition = position;
        pendingOffset = INVALID_OFFSET;
        requestLayout();
    }

    /**
     * 设置滑动监听
     * @param listener
     */
    public void setOnScrollListener(GalleryScrollListener listener) {
        // May be null; each listener call site checks for it.
        this.scrollListener = listener;
    }

    /**
     * 平滑滚动到指定位置
     * @param recyclerView
     * @param state
     * @param position
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Uses GallerySmoothScroller so that, with center gravity, the target ends up centered
        // rather than just brought into view.
        RecyclerView.SmoothScroller scroller = new GallerySmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    /**
     * @return Returns {@link #GRAVITY_CENTER} or {@link #GRAVITY_START}.
     */
    @GravityDef
    public int getGravity() {
        // Read by the smooth scroller to decide whether to center targets.
        return gravity;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Lets RecyclerView measure itself through a layout pass when its size wraps its content.
        return true;
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Makes RecyclerView run a pre-layout pass for item animations;
        // layoutForPredictiveAnimations then lays out disappearing views from the scrap list.
        return true;
    }

    /**
     * Receives scroll state changes from onScrollStateChanged and per-step progress from
     * dispatchScrollChanged; progress arrives only when both boundaries are known.
     */
    public interface GalleryScrollListener {

        /**
         * 滚动状态
         * SCROLL_STATE_IDLE状态
         *
         * @param position 选中view的position
         */
        void onItemSelected(int position);

        /**
         * 滚动状态
         * SCROLL_STATE_DRAGGING状态
         */
        void onDragging();

        /**
         * 滚动状态
         * SCROLL_STATE_SETTLING状态
         */
        void onSettling();

        /**
         * 滚动数值
         * 左<-过度->右
         *
         * @param offsetX           对于item宽度(-1,1)
         * @param currentPosition   绝对标记点，以中心为标准
         * @param targetPosition    绝对标记点，以中心为标准
         */
        void onScrolled(float offsetX, int currentPosition, int targetPosition);

    }

    /**
     * Empty implementation that callers can extend to override only the callbacks they need.
     */
    public static class NoOpGalleryScrollListener implements GalleryScrollListener {
        @Override
        public void onItemSelected(int position) {
        }

        @Override
        public void onDragging() {
        }

        @Override
        public void onSettling() {
        }

        @Override
        public void onScrolled(float offsetX, int currentPosition, int targetPosition) {
        }

    }

    /**
     * 将离中心最近的item吸附到中心
     */
    private static class GallerySnapHelper extends SnapHelper {
        /**
         * Set by the GalleryLayoutManager constructor; until then distance and snap view lookups
         * return empty results.
         */
        private GalleryLayoutManager layoutManager;

        @Nullable
        @Override
        public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager
                                                          layoutManager, @NonNull View targetView) {
            // A zero-length array is returned while unbound.
            if (this.layoutManager == null) {
                return new int[0];
            }
            int out[] = new int[2];
            // Distance in x from the target's center to centerOffset, with y left at 0; a child
            // centered at 700 with centerOffset 540 yields 160, so content scrolls left by 160.
            out[0] = this.layoutManager.getOrientationHelper().getDecoratedCenter(targetView) - this
                    .layoutManager.getCenterOffset();
            return out;
        }

        void setLayoutManager(GalleryLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
        }

        /**
         * 确定位置
         * @param layoutManager
         * @return
         */
        @Nullable
        @Override
        public View findSnapView(RecyclerView.LayoutManager layoutManager) {
            if (this.layoutManager == null || this.layoutManager.getChildCount() == 0) {
                return null;
            }

            // Linear scan for the child whose center is nearest centerOffset; ties keep the lower
            // index because the comparison is strict.
            int   minDistance = Integer.MAX_VALUE;
            View  snapView    = null;
            int   centerIndex = this.layoutManager.getChildCount();
            int   center      = this.layoutManager.getCenterOffset();
            View  child;
            int   distance;
            for (int i = 0; i < centerIndex; i++) {
                child = this.layoutManager.getChildAt(i);
                if (child == null) {
                    continue;
                }
                distance = Math.abs(this.layoutManager.getOrientationHelper().getDecoratedCenter(child) - center);
                //确认位置距离尽量小
                if (distance < minDistance) {
                    minDistance = distance;
                    snapView = child;
                }
            }
            return snapView;
        }

        /**
         * Returning NO_POSITION makes SnapHelper decline the fling, so RecyclerView flings
         * normally and the snap to the nearest child happens when scrolling settles.
         */
        @Override
        public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX,
                                          int velocityY) {
            return RecyclerView.NO_POSITION;
        }
    }

    /**
     * Linear smooth scroller that centers the target when gravity is CENTER and otherwise uses the
     * usual fit-within-padding distances.
     */
    private static class GallerySmoothScroller extends LinearSmoothScroller {
        GallerySmoothScroller(Context context) {
            super(context);
        }

        /**
         * Returns how far the view must move; LinearSmoothScroller then scrolls by the negated
         * amount.
         */
        private int calculateSnapDistance(int viewStart, int viewEnd, int center, int start, int end, int
                snapPreference, boolean isHSmooth, boolean reverseLayout) {
            // Half the view's width, integer-divided; center is half the RecyclerView's width.
            int len = (viewEnd - viewStart) / 2;
            switch (snapPreference) {
                case SNAP_TO_START:
                    // With center gravity, SNAP_TO_START aligns the view's start to the screen
                    // center minus half the view's width.
                    return isHSmooth ? center - len - viewStart : start - viewStart;
                // With center gravity both start and end land on the same spot: in a 1080 wide
                // view a child from 200 to 400 gives 540 - 100 - 200 = 240 above and 540 + 100 -
                // 400 = 240 here, placing it at 440 to 640.
                case SNAP_TO_END:
                    return isHSmooth ? center + len - viewEnd : end - viewEnd;
                // With center gravity, a view left of center gets a positive start distance and
                // one right of center a negative end distance; a view already centered falls
                // through to the padding checks.
                case SNAP_TO_ANY:
                    if (isHSmooth) {
                        int start_distance = center - len - viewStart;
                        if (start_distance > 0) {
                            return start_distance;
                        }
                        int end_distance = center + len - viewEnd;
                        if (end_distance < 0) {
                            return end_distance;
                        }
                    }
                    // Standard fit: move right if the view starts before the left padding, left if
                    // it ends past the right padding, otherwise not at all.
                    int dtStart = start - viewStart;
                    if (dtStart > 0) {
                        return dtStart;
                    }
                    int dtEnd = end - viewEnd;
                    if (dtEnd < 0) {
                        return dtEnd;
                    }
                    return 0;
            }
            // Reached only for a snap preference outside the three SNAP_ constants.
            throw new IllegalArgumentException("snap preference should be one of the" +
                    " constants defined in SmoothScroller, starting with SNAP_");
        }

        @Override
        public int calculateDxToMakeVisible(View view, int snapPreference) {
            final RecyclerView.LayoutManager layoutManager = getLayoutManager();
            // Any other layout manager, or horizontal scrolling switched off, gets no horizontal
            // correction.
            if (layoutManager == null || !layoutManager.canScrollHorizontally() || layoutManager instanceof GalleryLayoutManager == false) {
                return 0;
            }
            final GalleryLayoutManager galleryLayoutManager = (GalleryLayoutManager) layoutManager;
            final int               left                    = galleryLayoutManager.getOrientationHelper().getDecoratedStart(view);
            final int               right                   = galleryLayoutManager.getOrientationHelper().getDecoratedEnd(view);
            final int               start                   = galleryLayoutManager.getPaddingLeft();
            final int               end                     = galleryLayoutManager.getWidth() - galleryLayoutManager.getPaddingRight();
            // The center passed is half the width; it matters only when gravity is CENTER, where
            // centerOffset is also half the width.
            return calculateSnapDistance(left, right, galleryLayoutManager.getOrientationHelper().getHalfWidth(), start, end, snapPreference,
                    galleryLayoutManager.getGravity() == GRAVITY_CENTER, galleryLayoutManager.isReverseLayout()
            );
        }


    }

    /**
     * Collects options and hands them to the constructor in build(); each setter returns the
     * builder for chaining. Defaults are no spacing, center gravity, LAYOUT_NONE, a reversed
     * layout and no snap helper.
     */
    public static class GalleryLayoutManagerBuilder {
        int itemSpace = 0;
        int gravity = GRAVITY_CENTER;
        int layoutType = LAYOUT_NONE;
        boolean reverseLayout = true;
        SnapHelper snapHelper = null;
        /**
         * A neutral scale of 1 on both axes leaves scaling off unless setScaleFactors changes it.
         */
        float[] scaleFactors = {1, 1};
        /**
         * All-zero key positions put the center on both boundaries, which applyScaleAndTranslation
         * treats as no ramp, so LAYOUT_KEY_POSITIONS needs setKeyPositions with start < center <
         * end.
         */
        int[] keyPositions = {0, 0, 0};
        GalleryScrollListener scrollListener = null;

        public GalleryLayoutManagerBuilder setLayoutType(@LayoutTypeDef int layoutType) {
            this.layoutType = layoutType;
            return this;
        }

        public GalleryLayoutManagerBuilder setItemSpace(int space) {
            this.itemSpace = space;
            return this;
        }

        public GalleryLayoutManager build() {
            // The constructor reads the arrays rather than keeping them, so the same builder can
            // build again after further changes; the listener is applied afterwards through
            // setOnScrollListener.
            GalleryLayoutManager galleryLayoutManager = new GalleryLayoutManager(snapHelper, reverseLayout, itemSpace,
                    gravity, layoutType, scaleFactors, keyPositions);
            galleryLayoutManager.setOnScrollListener(scrollListener);
            return galleryLayoutManager;
        }

        public GalleryLayoutManagerBuilder setReverseLayout(boolean reverseLayout) {
            this.reverseLayout = reverseLayout;
            return this;
        }

        /**
         * 设置selected Item缩放比例
         */
        public GalleryLayoutManagerBuilder setScaleFactors(float scaleFactorH, float scaleFactorV) {
            this.scaleFactors[0] = scaleFactorH;
            this.scaleFactors[1] = scaleFactorV;
            return this;
        }

        public GalleryLayoutManagerBuilder setScrollListener(GalleryScrollListener listener) {
            this.scrollListener = listener;
            return this;
        }

        /**
         * 选择位置顶部/中心，并导致滚动范围改变
         *
         * @param gravity
         */
        public GalleryLayoutManagerBuilder setGravity(@GravityDef int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * 设置selected Item缩放效果范围，使scaleFactor跟随发生变化
         */
        public GalleryLayoutManagerBuilder setKeyPositions(int center, int start, int end) {
            // Values are x coordinates in pixels, compared with the children's decorated centers;
            // applyScaleAndTranslation needs start < center < end.
            this.keyPositions[0] = center;
            this.keyPositions[1] = start;
            this.keyPositions[2] = end;
            return this;
        }

        public GalleryLayoutManagerBuilder setSnapHelper(SnapHelper snapHelper) {
            this.snapHelper = snapHelper;
            return this;
        }

        public GalleryLayoutManagerBuilder useSnapHelper() {
            // Creates a new GallerySnapHelper per call; the constructor binds it to the built
            // manager and onAttachedToWindow attaches it.
            this.snapHelper = new GallerySnapHelper();
            return this;
        }
    }


    /**
     * Sentinel, Integer.MIN_VALUE, for unset coordinates, boundaries and snapPosition.
     */
    private static final int INVALID_OFFSET = Integer.MIN_VALUE;
    /**
     * Result of resolveAnchor: the adapter position to start from and the x coordinate to place it
     * at; onLayoutChildren uses fromStart to choose the fill direction and centerAnchor to center
     * the first item on the coordinate.
     */
    private static class AnchorInfo {
        int     position    = RecyclerView.NO_POSITION;
        int     coordinate  = INVALID_OFFSET;
        int     extraOffset = 0;
        boolean fromStart   = false;//判断是否是尾部
        boolean centerAnchor = false;

        void assign(int coordinate, int position) {
            this.coordinate = coordinate;
            this.position = position;
        }

        void reset() {
            coordinate = INVALID_OFFSET;
            position = RecyclerView.NO_POSITION;
            extraOffset = 0;
            fromStart = false;
            centerAnchor = false;
        }
    }

    /**
     * 需要填充item结构struct
     */
    private static class FillInfo {
        /**
         * Per-item output of addAndLayoutChild read by fillLayout: fillSize is the item's full
         * width with margins, scrollOffset the half width used to center an anchored item (0 for
         * start gravity), extraFill the spacing placed before it.
         */
        int fillSize;
        int scrollOffset;
        int extraFill;

        void reset() {
            fillSize = 0;
            scrollOffset = 0;
            extraFill = 0;
        }
    }

    /**
     * 填充与回收时的布局状态
     */
    private static class LayoutState {
        /**
         * Multiplied into offsets and position steps, so forward moves right and up in position,
         * backward left and down.
         */
        static final int DIRECTION_BACKWARD = -1;
        static final int DIRECTION_FORWARD  = 1;

        //itemView要被放置的位置
        int  offset;
        //锚点居中布局时记录的坐标
        int  pendingCoordinate = INVALID_OFFSET;
        //要放置的item的编号
        int  itemPosition      = 0;
        //滚动时可回收的空间，INVALID_OFFSET表示不回收
        int  availableSpace    = INVALID_OFFSET;
        //需要填充的剩余空间
        int  remainingScroll   = 0;
        //预测动画时额外填充的空间
        int  extraSpace        = 0;
        //-1 上一个，1 下一个
        int  direction         = LayoutState.DIRECTION_FORWARD;
        //上一次滚动增量运行的像素计数
        int  lastScrollDelta   = 0;
        //第一项布局是否跳过item间距
        boolean  skipFirstFill   = false;
        //是否以锚点为中心布局
        boolean  isAnchored      = false;
        //是否回收超出范围的view
        boolean  recycleEnabled  = true;
        //为了确认item的排序，在上面画下面
        boolean  adapterChanged  = true;
        //是否以离中心最近的view作为锚点
        boolean  centerReached   = false;
        //预测动画时使用的scrap列表
        List<RecyclerView.ViewHolder> scrapList = null;

        /**
         * Moves itemPosition to the closest non-removed scrap view at or after it, ignoring the
         * given view; with none left, -1 ends the fill through hasMoreItems.
         */
        void assignPosition(View layoutPosition) {
            View next = findNextScrapView(layoutPosition);
            if (next == null) {
                itemPosition = -1;
            } else {
                itemPosition = ((RecyclerView.LayoutParams) next.getLayoutParams()).getViewLayoutPosition();
            }
        }

        void resetPosition() {
            assignPosition(null);
        }

        boolean hasMoreItems(RecyclerView.State state) {
            // Stops a fill at either end of the adapter: -1 after passing 0 backward, or itemCount
            // after passing the last item forward.
            return itemPosition >= 0 && itemPosition < state.getItemCount();
        }

        View nextView(RecyclerView.Recycler recycler) {
            // In predictive mode views come only from the scrap list; otherwise the recycler
            // supplies the view and itemPosition steps by direction.
            if (scrapList != null) {
                return findScrapView();
            }
            View view = null;
            // A failed fetch is logged and yields null without advancing itemPosition.
            try {
                final View scrap = recycler.getViewForPosition(itemPosition);
                view = scrap;
                itemPosition += direction;
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
            }
            return view;
        }
        //在scrap列表中查找position最接近的下一个view
        View findNextScrapView(View find) {
            // Picks the smallest non-negative position distance and stops early on an exact match;
            // positions below itemPosition are never chosen, whatever the direction.
            if (scrapList == null) {
                return null;
            }
            int       size = scrapList.size();
            View      next = null;
            RecyclerView.LayoutParams lp;
            int       min  = Integer.MAX_VALUE;
            int       distance;
            for (int i = 0; i < size; i++) {
                View candidate = scrapList.get(i).itemView;
                if (candidate == null) {
                    continue;
                }
                lp = (RecyclerView.LayoutParams) candidate.getLayoutParams();
                if (candidate == find || lp.isItemRemoved()) {
                    continue;
                }
                distance = (lp.getViewLayoutPosition() - itemPosition);
                if (distance < 0) {
                    continue;
                }
                if (distance < min) {
                    next = candidate;
                    min = distance;
                    if (distance == 0) {
                        break;
                    }
                }
            }
            return next;
        }

        /**
         * Returns the scrap view at exactly itemPosition and advances itemPosition to the next
         * scrap position; returns null when no view matches.
         */
        View findScrapView() {
            RecyclerView.LayoutParams lp;
            View view;
            for (int i = 0; i < scrapList.size(); i++) {
                view = scrapList.get(i).itemView;
                if (view == null) {
                    continue;
                }
                lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                if (lp.isItemRemoved()) {
                    continue;
                }
                if (itemPosition == lp.getViewLayoutPosition()) {
                    assignPosition(view);
                    return view;
                }
            }
            return null;
        }
    }

    /**
     * Horizontal-only measuring helper that includes margins and decorations; a null view or
     * missing manager measures as 0.
     */
    private static class OrientationHelper {
        RecyclerView.LayoutManager layoutManager;

        OrientationHelper(RecyclerView.LayoutManager layoutManager) {
            this.layoutManager = layoutManager;
        }

        int getDecoratedStart(View view) {
            if (view == null || layoutManager == null) {
                return 0;
            }
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            return layoutManager.getDecoratedLeft(view) - layoutParams.leftMargin;
        }

        int getHalfWidth() {
            final int width = layoutManager.getWidth();
            return width / 2;
        }

        /**
         * Out of bounds only when both edges lie left of 0 or both lie past the width; partly
         * visible views, and views ending exactly at 0, count as inside.
         */
        boolean isOutOfBounds(View view) {
            final int start = getDecoratedStart(view);
            final int end   = getDecoratedEnd(view);
            if (start < 0 && end < 0) {
                return true;
            }
            if (start > layoutManager.getWidth() && end > layoutManager.getWidth()) {
                return true;
            }
            return false;
        }

        int getDecoratedEnd(View view) {
            if (view == null || layoutManager == null) {
                return 0;
            }
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            return layoutManager.getDecoratedRight(view) + layoutParams.rightMargin;
        }

        int getDecoratedCenter(View view) {
            // Uses the layout position and measured width, so it ignores any scale or translation
            // set by applyScaleAndTranslation.
            return getDecoratedStart(view) + getTotalWidth(view) / 2;
        }

        int getTotalHeight(View view) {
            if (view == null || layoutManager == null) {
                return 0;
            }
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            return layoutManager.getDecoratedMeasuredHeight(view) + layoutParams.topMargin + layoutParams
                    .bottomMargin;
        }

        int getTotalWidth(View view) {
            if (view == null || layoutManager == null) {
                return 0;
            }
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            return layoutManager.getDecoratedMeasuredWidth(view) + layoutParams.leftMargin + layoutParams
                    .rightMargin;
        }
    }

    /**
     * Scrolls by filling new children on the leading side, recycling those left behind, then
     * shifting all children; returns the distance actually moved, which RecyclerView compares with
     * the request.
     */
    private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || delta == 0) {
            return 0;
        }
        ensureLayoutState();

        // Unlike layout, scrolling recycles children pushed past the trailing edge.
        layoutState.recycleEnabled = true;
        layoutState.direction = delta > 0 ? 1 : -1;
        final int absDelta = Math.abs(delta);

        // Sets up the fill from the leading edge child and splits the delta into what existing
        // children already cover and what needs new children.
        updateLayoutForScroll(absDelta);

        // Java reads availableSpace before fillLayout changes it, so pre_move is the existing
        // slack plus the width newly filled: a last child ending at 1100 in a 1080 view with delta
        // 30 gives slack 20, and a new item with its gap adding 210 gives 230, so the full 30
        // moves.
        int pre_move = layoutState.availableSpace + fillLayout(recycler, state);

        // Negative when the leading child stops short of the edge and nothing new was laid out;
        // the scroll is then refused.
        if (pre_move < 0) {
            return 0;
        }

        // Running out of positions at either end, or having nothing to move, restarts filling from
        // the other end of the adapter, so the row keeps scrolling; the full delta is then treated
        // as movable.
        if (pre_move == 0 || layoutState.itemPosition == state.getItemCount()
                || layoutState.itemPosition == RecyclerView.NO_POSITION) {

            //到达头尾，从另一端循环填充
            prepareScrollFill(absDelta, state);
            fillLayout(recycler, state);
            pre_move = absDelta;

        }

        final int move;
        // Moves at most what the filled content allows, keeping the sign of the request.
        if (absDelta > pre_move) {
            move = layoutState.direction * pre_move;
        } else {
            move = delta;
        }

        // Negated because a positive delta shifts content left.
        offsetChildrenHorizontal(-move);

        // Reports the requested delta, not the clamped move.
        dispatchScrollChanged(delta, state);

        applyScaleAndTranslation();

        // Remembered so the next onLayoutChildren starts in the direction of the last scroll.
        layoutState.lastScrollDelta = delta;

        return move;
    }

    /**
     * Forward example: a last child at position 7 ending at 1100 in a 1080 view with delta 30 sets
     * itemPosition 8, offset 1100, availableSpace 20 and remainingScroll 10; a leading child short
     * of the edge gives a negative availableSpace and a larger remainingScroll.
     */
    private void updateLayoutForScroll(int delta) {
        final View first = getChildAt(0);
        final View last  = getChildAt(getChildCount() - 1);
        if (first == null || last == null) {
            return;
        }
        int modified_delta;

        // Backward fills to the left of the first child, whose negated start is the slack already
        // off-screen.
        if (layoutState.direction == LayoutState.DIRECTION_BACKWARD) {

            layoutState.itemPosition = getPosition(first) + layoutState.direction;
            layoutState.offset = orientationHelper.getDecoratedStart(first);

            modified_delta = -orientationHelper.getDecoratedStart(first);

        } else {

            layoutState.itemPosition = getPosition(last) + layoutState.direction;
            layoutState.offset = orientationHelper.getDecoratedEnd(last);

            modified_delta = orientationHelper.getDecoratedEnd(last) - getWidth();

        }

        layoutState.remainingScroll = delta - modified_delta;
        layoutState.availableSpace = modified_delta;
    }

    /**
     * Lays out children from layoutState.offset in layoutState.direction until remainingScroll
     * plus extraSpace is used up or positions run out, and returns how much of remainingScroll was
     * consumed; when availableSpace is set, it also tracks how far the scroll reaches and recycles
     * beyond it after each item.
     */
    private int fillLayout(RecyclerView.Recycler recycler, RecyclerView.State state) {
        final int pre_remain;
        // The prepare and init helpers all set availableSpace to INVALID_OFFSET, so recycling here
        // follows only updateLayoutForScroll.
        if (layoutState.availableSpace != INVALID_OFFSET) {

            // A negative remainingScroll means the existing slack exceeds the delta, so the
            // recycle range is cut back to the delta.
            if (layoutState.remainingScroll < 0) {

                layoutState.availableSpace += layoutState.remainingScroll;

            }
            recycleOutOfRange(recycler);

        }

        pre_remain = layoutState.remainingScroll;

        int remainingSpace = layoutState.remainingScroll + layoutState.extraSpace;

        int fillSize;

        while (remainingSpace > 0 && layoutState.hasMoreItems(state)) {

            fillInfo.reset();

            addAndLayoutChild(recycler);

            // The first item of an anchored fill is centered on the anchor, so offset moves back
            // by half its width and that half is added to the space to fill; the resulting edge is
            // kept in pendingCoordinate for onLayoutChildren.
            if (layoutState.isAnchored) {

                int converted = layoutState.direction * fillInfo.scrollOffset;

                layoutState.pendingCoordinate = layoutState.offset = layoutState.offset - converted;

                layoutState.remainingScroll += fillInfo.scrollOffset;

                remainingSpace += fillInfo.scrollOffset;

                layoutState.isAnchored = false;

            }

            // Each item uses its width plus the gap placed before it.
            fillSize = fillInfo.fillSize + fillInfo.extraFill;

            layoutState.offset += fillSize * layoutState.direction;

            layoutState.remainingScroll -= fillSize;
            remainingSpace -= fillSize;

            // Continuing the updateLayoutForScroll example: availableSpace 20 plus a 210 fill
            // gives 230, and remainingScroll 10 - 210 = -200 cuts it back to 30, the scroll delta,
            // so recycling stops at children ending past 30.
            if (layoutState.availableSpace != INVALID_OFFSET) {

                layoutState.availableSpace += fillSize;

                if (layoutState.remainingScroll < 0) {

                    layoutState.availableSpace += layoutState.remainingScroll;

                }
                recycleOutOfRange(recycler);

            }

        }
        // Zero when no item was added.
        return pre_remain - layoutState.remainingScroll;
    }

    private void recycleOutOfRange(RecyclerView.Recycler recycler) {
        // Disabled during onLayoutChildren, so only scrolling removes children here.
        if (!layoutState.recycleEnabled) {
            return;
        }
        if (layoutState.direction == LayoutState.DIRECTION_BACKWARD) {

            // Scrolling backward pushes children off the right: with width 1080 and availableSpace
            // 30, children starting at or after 1050 are removed, scanning from the right until
            // one starts before that line.
            int out_of_layout = getWidth() - layoutState.availableSpace;

            for (int i = getChildCount() - 1; i >= 0; i--) {

                int position = i;
                View view;
                if ((view = getChildAt(position)) != null && orientationHelper.getDecoratedStart(view) <
                        out_of_layout) {

                    recycleChildren(recycler, getChildCount() - 1, position);
                    return;

                }

            }

        } else {

            // Scrolling forward removes children ending at or before availableSpace, scanning from
            // the left until the first that ends past it; the last child is never checked.
            int out_of_layout = layoutState.availableSpace;

            for (int i = 0; i < getChildCount() - 1; i++) {
                int position = i;
                View view;
                if ((view = getChildAt(position)) != null && orientationHelper.getDecoratedEnd(view) >
                        out_of_layout) {

                    recycleChildren(recycler, 0, position);
                    return;

                }
            }

        }
    }

    private void recycleChildren(RecyclerView.Recycler recycler, int startIndex, int endIndex) {
        // Removes the children from startIndex inclusive to endIndex exclusive, in either argument
        // order, working from the higher index down so the indices still to be removed don't
        // shift.
        if (startIndex == endIndex) {
            return;
        }
        if (startIndex < endIndex) {

            for (int i = endIndex - 1; i >= startIndex; i--) {
                removeAndRecycleViewAt(i, recycler);
            }

        } else {

            for (; startIndex > endIndex; startIndex--) {
                removeAndRecycleViewAt(startIndex, recycler);
            }

        }
    }

    private void dispatchScrollChanged(int dx, RecyclerView.State cachedState) {
        // Reports scroll progress toward a target item as a fraction of the distance from the
        // view's middle to a boundary; needs both boundaries and a target inside the adapter's
        // range.
        if (leftBoundary == INVALID_OFFSET || rightBoundary == INVALID_OFFSET) {
            return;
        }
        int currentPosition = this.currentPosition;
        // Only the local copy is stepped; the field changes only on idle.
        int targetPosition = dx > 0 ? ++currentPosition : --currentPosition;
        // A locked snapPosition overrides the neighbor guess for the rest of the gesture.
        if (snapPosition != INVALID_OFFSET) {
            targetPosition = snapPosition;
        }

        // Wraps one step past either end, matching the endless fill.
        if (targetPosition == cachedState.getItemCount()) {
            targetPosition = 0;
        } else if (targetPosition == -1) {
            targetPosition = cachedState.getItemCount() - 1;
        }

        if (targetPosition < 0 || targetPosition > cachedState.getItemCount() - 1) {
            return;
        }

        if (scrollListener != null) {
            // The target is locked on the first reported step of a gesture, and only when a
            // listener is set.
            if (snapPosition == INVALID_OFFSET) {
                snapPosition = targetPosition;
            }
            // Each call reports that step's fraction, not a running total: width 1080,
            // rightBoundary 740 and dx 20 give 20 / (740 - 540) = 0.1; leftBoundary 340 and dx -20
            // give -20 / (540 - 340) = -0.1.
            float offset = dx > 0 ? rightBoundary - getWidth() / 2.f : getWidth() / 2.f - leftBoundary;
            offset = dx * 1.f / offset;
            scrollListener.onScrolled(offset, this.currentPosition, targetPosition);
        }
    }

    private void prepareScrollFill(int dx, RecyclerView.State state) {
        // Used when scrollBy runs out of positions: forward restarts at item 0 after the last
        // child, backward at the last item before the first child; with availableSpace
        // INVALID_OFFSET this fill recycles nothing.
        final View first = getChildAt(0);
        final View last  = getChildAt(getChildCount() - 1);
        if (first == null || last == null) {
            return;
        }
        if (layoutState.direction == LayoutState.DIRECTION_BACKWARD) {

            layoutState.itemPosition = state.getItemCount() - 1;//尾部position
            layoutState.offset = orientationHelper.getDecoratedStart(first);//头部位置

        } else {

            layoutState.itemPosition = 0;//position头

            layoutState.offset = orientationHelper.getDecoratedEnd(last);//尾部

        }

        layoutState.isAnchored = false;
        layoutState.remainingScroll = dx;
        layoutState.availableSpace = INVALID_OFFSET;
        layoutState.pendingCoordinate = INVALID_OFFSET;
    }

    private void updateCenterOffset(int oldChildCount, int newChildCount) {
        // Acts only on a layout that goes from no children to some, so centerOffset keeps its
        // value through later scrolls and layouts until the children drop to none.
        if (oldChildCount == 0 && newChildCount > 0) {

            View view = getChildAt(0);
            if (view == null) {
                return;
            }
            if (gravity == GRAVITY_CENTER) {
                centerOffset = orientationHelper.getHalfWidth();
            } else if (gravity == GRAVITY_START) {
                centerOffset = orientationHelper.getDecoratedCenter(view);
            }
        }
    }

    private void updateEdgeFlags(int oldChildCount, int newChildCount, int cachedItem) {
        // Also first-layout only: reachedStart when the adapter has at most one item, reachedEnd
        // when more children were laid out than the adapter has items.
        if (oldChildCount == 0 && newChildCount > 0) {

            if (cachedItem <= 1) {
                reachedStart = true;
            }

            if (cachedItem < newChildCount) {
                reachedEnd = true;
            }

        }
    }
    /**
     * 按子view中心位置设置缩放和位移，无缩放或无边界时直接返回
     */
    private void applyScaleAndTranslation() {
        // Skips work when nothing is attached, both axes keep a scale of 1, or the boundaries are
        // unset; the next check also needs centerCoordinate strictly between the boundaries.
        if (getChildCount() == 0 || (centerScaleX == 1 && centerScaleY == 1) || leftBoundary == INVALID_OFFSET ||
                rightBoundary == INVALID_OFFSET) {
            return;
        }
        if (centerCoordinate <= leftBoundary || centerCoordinate >= rightBoundary) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            // Same value as getDecoratedCenter, so scale follows the untranslated layout position.
            int childCenter = orientationHelper.getDecoratedStart(child) + orientationHelper.getTotalWidth(child) /
                    2;
            // An axis with a center scale of 1 is not written, so the view keeps whatever scale it
            // already had on that axis.
            if (centerScaleX != 1) {
                child.setScaleX(computeScaleX(childCenter));
            }
            if (centerScaleY != 1) {
                child.setScaleY(computeScaleY(childCenter));
            }
            // Only children shrunk to between 0.5 and 1 are pulled toward the center by part of
            // the space their scaling frees; others get no translation.
            float scale = child.getScaleX();
            if (scale < 1 && scale > 0.5f) {
                // getLeft excludes translation, so the side is judged from the layout position; on
                // the right, center 540, child center 840, scale 0.9 and itemSpace 10 give (0.9 -
                // 1) * (150 + 10) = -16, moving it 16 pixels left.
                if (child.getLeft() < leftBoundary) {
                    float factorX = (centerCoordinate - childCenter) / 2.f + itemSpace;
                    child.setTranslationX((1 - scale) * factorX);
                } else {
                    float factorX = (childCenter - centerCoordinate) / 2.f + itemSpace;
                    child.setTranslationX((scale - 1) * factorX);
                }
            } else {
                child.setTranslationX(0);
            }
        }
    }

    private void alignChildren() {
        // Measures the boundaries from current children for CENTER_SCALE, LEFT and RIGHT, then
        // rebuilds the scale lines for any type but NONE when an axis scales; LAYOUT_KEY_POSITIONS
        // matches no case and keeps its constructor values.
        int child_count = getChildCount();
        if (child_count == 0 || layoutType == LAYOUT_NONE) {
            return;
        }
        switch (layoutType) {
            case LAYOUT_CENTER_SCALE:
                alignCenter(child_count);
                break;
            case LAYOUT_LEFT:
                alignLeft(child_count);
                break;
            case LAYOUT_RIGHT:
                alignRight(child_count);
                break;
        }
        if (centerScaleX != 1 || centerScaleY != 1) {
            computeScaleCoefficients();
        }
    }

    private void computeScaleCoefficients() {
        // Builds two lines per axis through (boundary, 1) and (centerCoordinate, centerScale):
        // boundaries 340 and 740, center 540 and centerScaleX 1.2 give a left slope of 0.001 with
        // base 0.66 and a right slope of -0.001 with base 1.74.
        if (centerCoordinate <= leftBoundary || centerCoordinate >= rightBoundary) {
            return;
        }
        leftScaleSlope = (centerScaleX - 1) / (centerCoordinate - leftBoundary);
        leftScaleBase = 1 - leftBoundary * leftScaleSlope;
        rightScaleSlope = (centerScaleX - 1) / (centerCoordinate - rightBoundary);
        rightScaleBase = 1 - rightBoundary * rightScaleSlope;
        leftScaleYSlope = (centerScaleY - 1) / (centerCoordinate - leftBoundary);
        leftScaleYBase = 1 - leftBoundary * leftScaleYSlope;
        rightScaleYSlope = (centerScaleY - 1) / (centerCoordinate - rightBoundary);
        rightScaleYBase = 1 - rightBoundary * rightScaleYSlope;
    }

    private float computeScaleX(int viewCenter) {
        // Uses the left line for centers left of centerCoordinate and the right line for those
        // right of it; the boundary tests select the same lines inside the range, and beyond a
        // boundary the lines continue, so scale falls below 1. With the example coefficients, 440
        // gives 1.1 and 840 gives 0.9.
        return viewCenter >= leftBoundary && viewCenter < centerCoordinate ? leftScaleSlope * viewCenter + leftScaleBase : viewCenter > centerCoordinate && viewCenter <=
                rightBoundary ? rightScaleSlope * viewCenter + rightScaleBase : viewCenter == centerCoordinate ?
                centerScaleX : viewCenter < centerCoordinate ? leftScaleSlope * viewCenter + leftScaleBase :
                rightScaleSlope * viewCenter + rightScaleBase;
    }

    private float computeScaleY(int viewCenter) {
        // Same selection as computeScaleX, with centerScaleY and the Y coefficients.
        return viewCenter >= leftBoundary && viewCenter < centerCoordinate ? leftScaleYSlope * viewCenter +
                leftScaleYBase : viewCenter > centerCoordinate && viewCenter <= rightBoundary ? rightScaleYSlope *
                viewCenter + rightScaleYBase : viewCenter == centerCoordinate ? centerScaleY : viewCenter <
                centerCoordinate ? leftScaleYSlope * viewCenter + leftScaleYBase : rightScaleYSlope * viewCenter +
                rightScaleYBase;
    }

    private void alignRight(int child_count) {
        // Measures around the last child, then shifts all three values so that child's center sits
        // half its width from the right edge: width 1080 and a 200 wide last child centered at 900
        // give dt = 1080 - 100 - 900 = 80, so centerCoordinate becomes 980.
        int position = child_count - 1;
        calculateBounds(child_count, position, position - 1, position + 1);
        View position_v = getChildAt(position);
        if (position_v == null) {
            return;
        }
        int dt = getWidth() - orientationHelper.getTotalWidth(position_v) / 2 - orientationHelper
                .getDecoratedCenter(position_v);
        centerCoordinate += dt;
        leftBoundary += dt;
        rightBoundary += dt;
    }

    private void alignLeft(int child_count) {
        // Centers the ramp on the first child, with the right boundary at the next child's center
        // and the left one mirrored from it.
        calculateBounds(child_count, 0, -1, 1);
    }

    private void alignCenter(int child_count) {
        // Picks the middle child, or the left of the two middle ones: 5 children give index 2, 4
        // give index 1.
        int position = child_count % 2 == 0 ? child_count / 2 - 1 : (child_count - 1) / 2;
        calculateBounds(child_count, position, position - 1, position + 1);
    }

    private void resolveAnchor(RecyclerView.State cachedState) {
        // Tries a pending scrollToPosition first, then an existing child, and finally item 0
        // placed at the middle for center gravity or at x = 0 for start gravity.
        if (updateAnchorFromPending(cachedState)) {
            return;
        }

        if (updateAnchorFromChildren(cachedState)) {
            return;
        }

        anchorInfo.coordinate = getWidth() / 2;
        anchorInfo.centerAnchor = true;

        if (gravity == GRAVITY_START) {
            anchorInfo.coordinate = 0;
            anchorInfo.centerAnchor = false;
        }

        anchorInfo.position = 0;

    }

    private boolean updateAnchorFromChildren(RecyclerView.State cachedState) {
        // The anchor keeps its current left edge, so the layout rebuilds around where children
        // already sit instead of jumping.
        if (getChildCount() == 0) {
            return false;
        }
        final View anchor;
        // Once centering has been reached the anchor is the child nearest centerOffset; otherwise
        // it is the first child overlapping the view.
        if (layoutState.centerReached) {
            anchor = findClosestToCenter();
        } else {
            anchor = findCenterChild(cachedState);
        }

        if (anchor != null) {
            anchorInfo.centerAnchor = false;
            anchorInfo.assign(orientationHelper.getDecoratedStart(anchor), getPosition(anchor));
            // In a real layout an anchor lying entirely off-screen is moved to x = 0 so the fill
            // still covers the view.
            if (!cachedState.isPreLayout() && supportsPredictiveItemAnimations()) {
                final boolean notVisible =
                        orientationHelper.getDecoratedStart(anchor) >= getWidth()
                                || orientationHelper.getDecoratedEnd(anchor) < 0;
                if (notVisible) {
                    anchorInfo.coordinate = 0;
                }
            }
            return true;
        }
        return false;
    }

    private View findClosestToCenter() {
        // Same nearest-center scan as GallerySnapHelper.findSnapView, with ties again going to the
        // lower index.
        int  child_count = getChildCount();
        View view;
        View closest     = null;
        int  center      = getCenterOffset();
        int  min         = Integer.MAX_VALUE;
        int  distance;
        for (int i = 0; i < child_count; i++) {
            view = getChildAt(i);
            if (view == null) {
                continue;
            }
            distance = Math.abs(getOrientationHelper().getDecoratedCenter(view) - center);
            if (distance < min) {
                closest = view;
                min = distance;
            }
        }
        return closest;
    }

    private OrientationHelper getOrientationHelper() {
        return orientationHelper;
    }

    private void calculateBounds(int child_count, int position, int start, int end) {
        // Sets centerCoordinate to the chosen child's center and takes the boundaries from the
        // neighbors' centers, mirroring one side when only one neighbor exists.
        final View position_view = getChildAt(position);
        if (position_view == null) {
            return;
        }
        centerCoordinate = orientationHelper.getDecoratedCenter(position_view);

        // With neither neighbor present, the boundaries sit one full child width either side of
        // its center.
        if (start < 0 && end >= child_count) {

            leftBoundary = centerCoordinate - orientationHelper.getTotalWidth(position_view);
            rightBoundary = centerCoordinate + orientationHelper.getTotalWidth(position_view);

        } else if (start < 0) {

            // Only the right neighbor exists: a center of 200 and a neighbor center of 420 give
            // rightBoundary 420 and leftBoundary -20.
            final View end_view = getChildAt(end);

            rightBoundary = orientationHelper.getDecoratedCenter(end_view);
            leftBoundary = centerCoordinate - (rightBoundary - centerCoordinate);

        } else if (end >= child_count) {

            final View start_view = getChildAt(start);

            leftBoundary = orientationHelper.getDecoratedCenter(start_view);
            rightBoundary = centerCoordinate + (centerCoordinate - leftBoundary);

        } else {

            final View start_view = getChildAt(start);
            final View end_view   = getChildAt(end);

            leftBoundary = orientationHelper.getDecoratedCenter(start_view);
            rightBoundary = orientationHelper.getDecoratedCenter(end_view);

        }
    }

    private View findCenterChild(RecyclerView.State cachedState) {//find visible view
        // Returns the first child in index order whose range overlaps 0 to the width, skipping
        // positions outside the adapter.
        int  center        = getWidth();
        View backup_view   = null;
        View return_backup = null;

        View child;

        int  position;

        RecyclerView.LayoutParams lp;

        for (int i = 0; i < getChildCount(); i++) {

            child = getChildAt(i);
            if (child == null) {
                continue;
            }

            position = getPosition(child);

            if (position < 0 || position >= cachedState.getItemCount()) {
                continue;
            }

            lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Removed items are kept only as a last resort.
            if (lp.isItemRemoved()) {
                if (return_backup == null) {
                    return_backup = child;
                }
                continue;
            }

            // Partly visible children qualify; the first valid child seen is kept as a fallback.
            if (orientationHelper.getDecoratedStart(child) < center && orientationHelper.getDecoratedEnd(child) >= 0) {
                return child;
            }

            if (backup_view == null) {
                backup_view = child;
            }

        }
        return backup_view == null ? return_backup : backup_view;
    }

    private void ensureLayoutState() {
        if (layoutState == null) {
            layoutState = new LayoutState();
        }
    }

    private int getCenterOffset() {
        return centerOffset;
    }

    private boolean isReverseLayout() {
        return reverseLayout;
    }

    private boolean updateAnchorFromPending(RecyclerView.State state) {
        // Skipped during pre-layout and when no scrollToPosition is pending.
        if (state.isPreLayout() || pendingPosition == RecyclerView.NO_POSITION) {
            return false;
        }
        anchorInfo.position = pendingPosition;
        // A fixed pendingOffset wins outright; scrollToPosition itself clears it.
        if (pendingOffset != INVALID_OFFSET) {

            anchorInfo.coordinate = pendingOffset;
            return true;

        }
        // For an attached target, center gravity centers it and start gravity aligns whichever
        // edge is cut off; a fully visible target returns false, leaving the current children to
        // anchor the layout.
        View view = findViewByPosition(anchorInfo.position);
        if (view != null) {

            if (gravity == GRAVITY_CENTER) {

                anchorInfo.coordinate = getWidth() / 2;
                anchorInfo.centerAnchor = true;
                return true;

            } else if (orientationHelper.getDecoratedStart(view) < 0) {

                anchorInfo.coordinate = 0;
                return true;

            } else if (orientationHelper.getDecoratedEnd(view) - getWidth() > 0) {

                anchorInfo.coordinate = getWidth();
                anchorInfo.fromStart = true;
                return true;

            }
            return false;

        }
        // Number of items from the target to the last item: with 10 items, target 7 gives 2, less
        // than 7, so it is laid out against the right edge; target 2 gives 7 and is laid out from
        // the left edge.
        int item_count = Math.abs(anchorInfo.position - (state.getItemCount() - 1));

        if (gravity == GRAVITY_CENTER) {

            anchorInfo.coordinate = getWidth() / 2;
            anchorInfo.centerAnchor = true;

        } else {

            if (item_count < anchorInfo.position || anchorInfo.position == state.getItemCount() - 1) {

                anchorInfo.fromStart = true;
                anchorInfo.coordinate = getWidth();

            } else {

                anchorInfo.coordinate = 0;

            }

        }

        return true;
    }

    /**
     * 为预测动画在头尾额外填充scrap中的view
     * @param recycler
     * @param state
     * @param start_offset
     * @param end_offset
     */
    private void layoutForPredictiveAnimations(RecyclerView.Recycler recycler, RecyclerView.State state, int
            start_offset, int end_offset) {
        // Runs only in the real layout of an animated change, laying out scrap views that are not
        // on screen as disappearing views, using extra fill space on each side.
        if (!state.willRunPredictiveAnimations() || state.isPreLayout() || getChildCount() == 0 || !
                supportsPredictiveItemAnimations()) {
            return;
        }
        final List<RecyclerView.ViewHolder> scrapList     = recycler.getScrapList();
        View      view      = getChildAt(0);
        if (view == null) {
            return;
        }
        int childSpace = 0;
        int endSpace   = 0;
        int centerPos  = getPosition(view);
        int direction;
        for (int i = 0; i < scrapList.size(); i++) {
            RecyclerView.ViewHolder holder    = scrapList.get(i);
            View                    child     = holder.itemView;
            if (child == null || ((RecyclerView.LayoutParams) child.getLayoutParams()).isItemRemoved()) {
                continue;
            }
            // Scrap items before the first child's position add their width to the left-side
            // space, all others to the right.
            direction = (holder.getLayoutPosition() < centerPos) ? -1 : 1;
            if (direction == LayoutState.DIRECTION_BACKWARD) {
                childSpace += orientationHelper.getTotalWidth(holder
                        .itemView);
            } else {
                endSpace += orientationHelper.getTotalWidth(holder
                        .itemView);
            }
        }
        // Switches nextView to scrap mode and makes addAndLayoutChild add disappearing views; it
        // is cleared again at the end.
        layoutState.scrapList = scrapList;
        if (childSpace > 0) {
            View firstChild = getChildAt(0);
            if (firstChild == null) {
                return;
            }
            centerPos = getPosition(firstChild);
            // remainingScroll is zeroed so only extraSpace drives this fill, and resetPosition
            // moves itemPosition to the first scrap view at or after the first child's position.
            prepareFillStart(centerPos, start_offset, false);
            layoutState.extraSpace = childSpace;
            layoutState.remainingScroll = 0;
            layoutState.resetPosition();
            fillLayout(recycler, state);
        }
        if (endSpace > 0) {
            View endChild = getChildAt(getChildCount() - 1);
            if (endChild == null) {
                return;
            }
            centerPos = getPosition(endChild);
            prepareFillEnd(centerPos, end_offset, false);
            layoutState.extraSpace = endSpace;
            layoutState.remainingScroll = 0;
            layoutState.resetPosition();
            fillLayout(recycler, state);
        }
        layoutState.scrapList = null;
    }

    private void addAndLayoutChild(RecyclerView.Recycler recycler) {
        // Fetches the next view, adds it on the side being filled, measures it and places it
        // vertically centered next to layoutState.offset; the space it takes is left in fillInfo
        // for fillLayout.
        final View view = layoutState.nextView(recycler);
        if (layoutState.scrapList == null) {
            if (layoutState.direction == LayoutState.DIRECTION_BACKWARD) {

                // Backward items go to child index 0 so child order matches left-to-right screen
                // order, which the index-based edge lookups rely on.
                addView(view, 0);

            } else {

                addView(view);

            }
        } else {
            if (layoutState.direction == LayoutState.DIRECTION_BACKWARD) {

                addDisappearingView(view, 0);

            } else {

                addDisappearingView(view);

            }
        }
        // Reserves no extra used space, so the child measures against the parent minus padding,
        // margins and decorations.
        measureChildWithMargins(view, 0, 0);
        final int width  = orientationHelper.getTotalWidth(view);
        final int height = orientationHelper.getTotalHeight(view);
        final int top    = (getHeight() - height) / 2;
        final int bottom = top + height;
        int right;
        int left;
        fillInfo.fillSize = width;
        // With center gravity an anchored item straddles the anchor by half its width; with start
        // gravity its edge sits on the anchor.
        fillInfo.scrollOffset = gravity == GRAVITY_CENTER ? width / 2 : 0;
        if (layoutState.direction == LayoutState.DIRECTION_BACKWARD) {

            right = layoutState.offset;

            // The anchored first item and the first item after prepareFillStart or prepareFillEnd
            // get no gap; every later item is separated by itemSpace.
            if (layoutState.isAnchored) {

                right += fillInfo.scrollOffset;
                layoutState.skipFirstFill = false;

            } else if (layoutState.skipFirstFill) {

                layoutState.skipFirstFill = false;

            } else {

                right -= itemSpace;
                fillInfo.extraFill = itemSpace;

            }

            left = right - width;

        } else {

            left = layoutState.offset;

            if (layoutState.isAnchored) {

                left -= fillInfo.scrollOffset;
                layoutState.skipFirstFill = false;

            } else if (layoutState.skipFirstFill) {

                layoutState.skipFirstFill = false;

            } else {

                left += itemSpace;
                fillInfo.extraFill = itemSpace;

            }

            right = left + width;

        }
        layoutDecoratedWithMargins(view, left, top, right, bottom);
    }

    //从尾部view之后向后填充
    private void initFillForward(RecyclerView.State state) {

        // Prepares a forward fill from the last child's right edge to the view width;
        // availableSpace INVALID_OFFSET keeps it from recycling.
        final View start = getChildAt(0);
        final View end   = getChildAt(getChildCount() - 1);

        if (start == null || end == null) {
            return;
        }

        //attach view尾部坐标
        int offset = orientationHelper.getDecoratedEnd(end);
        int startPos = getPosition(start);
        //判断是否到尾部
        int endPosition = getPosition(end);
        //尾部到右边界的剩余空间
        layoutState.remainingScroll = getWidth() - offset;

        // After the last adapter item the fill wraps to 0; otherwise it restarts from the first
        // child's position.
        if (endPosition == state.getItemCount() - 1) {
            //尾部
            layoutState.itemPosition = 0;

        } else {
            //头部
            layoutState.itemPosition = startPos;
        }
        //attach view尾部坐标
        layoutState.offset = offset;
        //指定绘制view方向,从头到尾
        layoutState.direction = LayoutState.DIRECTION_FORWARD;
        layoutState.availableSpace = INVALID_OFFSET;
        layoutState.isAnchored = false;
        layoutState.pendingCoordinate = INVALID_OFFSET;
    }

    //从头部view之前向前填充
    private void initFillBackward(RecyclerView.State state) {

        // Prepares a backward fill from the first child's left edge to x = 0, stepping to the item
        // before it or wrapping from 0 to the last item.
        final View first = getChildAt(0);
        final View last  = getChildAt(getChildCount() - 1);

        if (first == null || last == null) {
            return;
        }

        int start    = orientationHelper.getDecoratedStart(first);
        int position = getPosition(first);
        //头部到左边界的剩余空间
        layoutState.remainingScroll = start;
        if (position == 0) {
            //尾部
            layoutState.itemPosition = state.getItemCount() - 1; //retrieve bottom item
        } else {
            //头部
            layoutState.itemPosition = position - 1; //retrieve top item
        }

        layoutState.offset = start;
        //view绘制方向，从尾到头
        layoutState.direction = LayoutState.DIRECTION_BACKWARD;
        layoutState.availableSpace = INVALID_OFFSET;
        layoutState.isAnchored = false;
        layoutState.pendingCoordinate = INVALID_OFFSET;
    }

    //按当前方向从头尾边缘继续填充，到头尾时循环
    private void initFillEdge(RecyclerView.State state) {

        // The gap to cover runs from the edge child to the matching view edge in the current
        // direction; positions step past that child and wrap at either end of the adapter.
        final View start = getChildAt(0);
        final View end   = getChildAt(getChildCount() - 1);

        if (start == null || end == null) {
            return;
        }

        int startPosition = getPosition(start);
        int endPosition   = getPosition(end);

        if (layoutState.direction == LayoutState.DIRECTION_BACKWARD) {
            layoutState.remainingScroll = orientationHelper.getDecoratedStart(start);
            layoutState.offset = orientationHelper.getDecoratedStart(start);
            layoutState.itemPosition = startPosition - 1;

            if (startPosition == 0) {
                layoutState.itemPosition = state.getItemCount() - 1;
            }

        } else {
            layoutState.remainingScroll = getWidth() - orientationHelper.getDecoratedEnd(end);
            layoutState.offset = orientationHelper.getDecoratedEnd(end);
            layoutState.itemPosition = endPosition + 1;

            if (endPosition == state.getItemCount() - 1) {
                layoutState.itemPosition = 0;
            }

        }

        layoutState.isAnchored = false;

        layoutState.availableSpace = INVALID_OFFSET;

        layoutState.pendingCoordinate = INVALID_OFFSET;

    }

    //从锚点坐标向头部方向填充
    private void prepareFillStart(int position, int offset, boolean centerAnchor) {

        // The space to fill is the distance from x = 0 to the anchor; skipFirstFill keeps a gap
        // from being placed before the first item.
        layoutState.remainingScroll = offset;

        layoutState.itemPosition = position;
        //设置view显示坐标
        layoutState.offset = offset;
        //view layoutState direction，从当前到头
        layoutState.direction = LayoutState.DIRECTION_BACKWARD;

        layoutState.availableSpace = INVALID_OFFSET;

        layoutState.isAnchored = centerAnchor;

        layoutState.pendingCoordinate = INVALID_OFFSET;

        layoutState.skipFirstFill = true;
    }

    //从锚点坐标向尾部方向填充
    private void prepareFillEnd(int position, int offset, boolean centerAnchor) {

        // The space to fill runs from the anchor to the right edge: an anchor at 540 in a 1080
        // view leaves 540, which grows by half the item width once an anchored item is centered.
        layoutState.remainingScroll = getWidth() - offset;

        layoutState.itemPosition = position;
        //显示坐标
        layoutState.offset = offset;
        //移动方向，从当前到尾部
        layoutState.direction = LayoutState.DIRECTION_FORWARD;
        //可用空间
        layoutState.availableSpace = INVALID_OFFSET;
        //是否定位
        layoutState.isAnchored = centerAnchor;
        layoutState.pendingCoordinate = INVALID_OFFSET;

        layoutState.skipFirstFill = true;
    }

}

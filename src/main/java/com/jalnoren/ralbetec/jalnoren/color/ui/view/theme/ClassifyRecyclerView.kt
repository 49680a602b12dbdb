/*
 * A horizontal list that snaps one item to its middle with PagerSnapHelper, scales and shifts each
 * child by its distance from the middle on every scroll, and reports the item nearest the middle
 * once a user drag settles. onScrolled keeps scrollCenterPosition up to date. On idle, the
 * listener fires onItemCentered for a newly centered position and schedules adjustCenterTask,
 * which pulls the list back onto scrollPosition. Programmatic moves set scrollPosition first.
 * smoothScrollToPosition goes through CenterSmoothScroller so the target stops centered rather
 * than merely visible.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view.theme

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.ralbetec.jalnoren.color.util.toAutoSize
import kotlin.math.abs

/**
 * 横向列表，条目吸附到中间，并按离中心的距离缩放
 */
class ClassifyRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {
    /**
     * Layout manager whose smoothScrollToPosition uses CenterSmoothScroller, so scrollPosition()
     * lands the target item in the middle.
     */
    private val linearLayoutManager =
        object : LinearLayoutManager(context, HORIZONTAL, false) {
            override fun smoothScrollToPosition(
                recyclerView: RecyclerView?,
                state: State?,
                position: Int
            ) {
                val smoothScroller: RecyclerView.SmoothScroller = CenterSmoothScroller(
                    recyclerView!!.context
                )
                smoothScroller.targetPosition = position
                startSmoothScroll(smoothScroller)
            }
        }

    private val pagerSnapHelper = PagerSnapHelper()
    /**
     * Position the list is meant to sit on, set by scrollInitCenter, scrollPosition and a reported
     * drag; -1 until one of those runs.
     */
    private var scrollPosition = -1
    /**
     * Adapter position of the child closest to the horizontal center, as of the last onScrolled;
     * -1 before any scroll callback.
     */
    private var scrollCenterPosition = -1
    /**
     * Last position passed to onItemCentered, so settling again on the same item does not report
     * it twice.
     */
    private var notifyPosition = -1

    init {
        layoutManager = linearLayoutManager
        addOnScrollListener(CenterScrollListener())
        itemAnimator = null
        addItemDecoration(ItemSpacingDecoration())
        pagerSnapHelper.attachToRecyclerView(this)
    }

    /**
     * Called only when a user drag has settled on a new center item, never for programmatic
     * scrolls.
     */
    var onItemCentered: (position: Int) -> Unit = {}
    /**
     * Scrolls by selectedLeft minus centerLeft, so the scrollPosition item moves to where the
     * centered item sits; e.g. centerLeft 300 and selectedLeft 500 gives smoothScrollBy(200),
     * moving it to 300. Both lefts subtract their left margin, so they are compared on the same
     * basis. It does nothing when either view is not laid out.
     */
    private val adjustCenterTask = Runnable {
        val destPosition = scrollCenterPosition
        if (destPosition == scrollPosition) return@Runnable
        val centerView = linearLayoutManager.findViewByPosition(destPosition) ?: return@Runnable
        val selectedView = linearLayoutManager.findViewByPosition(scrollPosition) ?: return@Runnable
        val layoutParams1 = centerView.layoutParams as LayoutParams
        val layoutParams2 = selectedView.layoutParams as LayoutParams
        val centerViewLeft = linearLayoutManager.getDecoratedLeft(centerView) - layoutParams1.leftMargin
        val selectedViewLeft =
            linearLayoutManager.getDecoratedLeft(selectedView) - layoutParams2.leftMargin

        if (centerViewLeft != selectedViewLeft) smoothScrollBy(selectedViewLeft - centerViewLeft, 0)
    }

    private inner class CenterScrollListener : OnScrollListener() {
        /**
         * Set on any drag and cleared only when a report fires, so a drag that settles on the
         * already reported item leaves it set.
         */
        private var userDragged = false
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == SCROLL_STATE_DRAGGING) {
                userDragged = true
            }
            if (newState == SCROLL_STATE_IDLE && userDragged && scrollCenterPosition >= 0 && notifyPosition != scrollCenterPosition) {
                scrollPosition = scrollCenterPosition
                onItemCentered(scrollCenterPosition)
                notifyPosition = scrollCenterPosition
                userDragged = false
            }

            // Every idle state queues the alignment 100 ms later, and any other state cancels it,
            // so it runs only if the list stays still that long.
            if (newState == SCROLL_STATE_IDLE) {
                postDelayed(adjustCenterTask, 100)
            } else {
                removeCallbacks(adjustCenterTask)
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
            val childCount = linearLayoutManager.childCount
            val first = linearLayoutManager.findFirstVisibleItemPosition()
            val centerX = recyclerView.width / 2.0f
            // 最小的距离
            var delta = Int.MAX_VALUE.toFloat()

            for (i in 0 until childCount) {
                val childView = recyclerView.getChildAt(i) ?: continue
                // 让childView有近大远小的效果
                val width = childView.right - childView.left
                val childViewCenterX = ((childView.left + childView.right) / 2).toFloat()
                // Example: width 1000 gives centerX 500; a child centered at 250 gets abs 250, sin
                // 0.5 and scale 0.9, with translationY 0.9 × 9.toAutoSize() − 7.5. A centered
                // child keeps scale 1, and one at the edge drops to 0.8.
                val abs = abs(centerX - childViewCenterX)
                val sin = abs / centerX
                val sc1 = 1 - .2f * sin
                val translationY =
                    sc1 * 9f.toAutoSize() - Math.pow(sin.toDouble(), 2.0).toFloat() * 2f * 15
                childView.pivotX = width / 2f
                // A top pivot makes the shrinking pull toward the top edge, so the tops stay
                // aligned before translationY is applied.
                childView.pivotY = 0f
                childView.scaleX = sc1
                childView.scaleY = sc1
                childView.translationY = translationY

                // The strict comparison lets the first visited child win a tie.
                if (abs < delta) {
                    delta = abs
                    // The adapter position is read from the child view itself rather than from
                    // its child index.
                    scrollCenterPosition = linearLayoutManager.getPosition(childView)
                }

            }
        }
    }

    /**
     * half is the gap between the list's middle and the child's middle, in pixels. For example, a
     * list center of 540 and a child center of 700 give half −160, so a 50 ms scroll by 160 moves
     * the child to 540. If the view is not laid out, only scrollPosition changes.
     */
    fun scrollInitCenter(position: Int) {
        // 偏移至中心位置
        scrollPosition = position
        val findViewByPosition = linearLayoutManager.findViewByPosition(position)
        findViewByPosition?.let {
            val left: Int = it.left
            val right: Int = it.right
            val half: Int = this.left + (this.right - this.left) / 2 - (left + (right - left) / 2)
            if (half != 0) {
                this.smoothScrollBy(-half, 0, LinearInterpolator(), 50)
            }
        }

    }

    fun scrollPosition(position: Int) {
        // A repeated request is ignored, and notifyPosition is left alone, so onItemCentered stays
        // silent.
        if (position == scrollPosition) return
        scrollPosition = position
        smoothScrollToPosition(position)
    }

    private class ItemSpacingDecoration :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val decoratedMeasurementInOther = 199.toAutoSize()
            // Sizes the gaps so five items of 199.toAutoSize() fill the width; e.g. width 1080
            // with items 199 wide gives (1080 − 995) / 5 / 2 = 8 on each side, because integer
            // division truncates.
            val space = (parent.width - decoratedMeasurementInOther * 5) / 5 / 2

            // 设置水平方向的间距
            outRect.left = space
            outRect.right = space
        }
    }

    private class CenterSmoothScroller(context: Context) :
        LinearSmoothScroller(context) {
        /**
         * Ignores snapPreference and returns box center minus view center; e.g. box 0..1000 and
         * view 700..900 give 500 − 800 = −300.
         */
        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ): Int {
            //让某个view显示在中间
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // Milliseconds per pixel; at 440 dpi that is about 0.45 ms, so a 300 px move takes
            // roughly 136 ms.
            return 200f / (displayMetrics.densityDpi)
        }
    }

}

/*
 * Lets a RecyclerView nested inside a ViewPager2 decide, gesture by gesture, whether the pager may
 * take over the touch stream, and keeps the layout manager's scroll state across detach and
 * reattach. Each event first goes through normal RecyclerView dispatch and then through the
 * gesture check, which records the down point and compares later moves against it. The saved
 * layout state lives in saveState: it is written on detach and read back on attach and on
 * instance-state restore.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view.theme

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.absoluteValue
import kotlin.math.atan2

class ThemeRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {


    /**
     * The deltas below are weighted before this comparison, so movement along the pager's axis
     * must reach twice this distance before any decision is made.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var initialX: Float = 0f
    private var initialY: Float = 0f
    private var saveState: Parcelable? = null


    /**
     * Walks up the view parents until it meets a ViewPager2. It returns null when no ancestor is
     * one, and then touches get no special handling.
     */
    private fun getParentViewPager(): ViewPager2? {
        var v: View? = parent as? View
        while (v != null && v !is ViewPager2) {
            val parent = v.parent
            v = if (parent is View) parent else null
        }
        return v as? ViewPager2
    }

    private fun handleInterceptTouchEvent(event: MotionEvent) {
        val parentViewPager = getParentViewPager()
        if (parentViewPager != null) {
            val orientation = parentViewPager.orientation

            if (event.action == MotionEvent.ACTION_DOWN) {
                initialX = event.x
                initialY = event.y
                // At the start of every gesture the ancestors are blocked from intercepting, so
                // the list keeps the stream until a move decides otherwise.
                parent.requestDisallowInterceptTouchEvent(true)
            } else if (event.action == MotionEvent.ACTION_MOVE) {
                val dx = event.x - initialX
                val dy = event.y - initialY

                val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL

                // 按ViewPager2的方向对位移加权，沿其方向的位移减半
                val scaledDx = dx.absoluteValue * if (isVpHorizontal) 0.5f else 1f
                val scaledDy = dy.absoluteValue * if (isVpHorizontal) 1f else 0.5f

                // 划动角度（度），取绝对值
                val asin = atan2(dy, dx) * 180 / Math.PI
                // This is the absolute angle from the positive x axis, from 0 to 180 degrees; as
                // an integer, the range 30 until 150 covers 30 through 149.
                val asinABS = asin.absoluteValue.toInt()

                if (scaledDx > touchSlop || scaledDy > touchSlop) {
                    // For a horizontal pager: dx=100, dy=60 gives scaledDx=50 and scaledDy=60, so
                    // the list keeps control. dx=100, dy=40 gives 50 and 40 at about 22 degrees,
                    // which is outside the range, so the parent may intercept.
                    if (isVpHorizontal == (scaledDy > scaledDx)) {
                        // 划动方向与ViewPager2方向垂直时，由列表自身处理
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else if (asinABS in (30 until 150)) {
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The child handles the event before the intercept decision, so a request made here
        // applies from the next event onward.
        val dispatchTouchEvent = super.dispatchTouchEvent(ev)
        //拦截事件逻辑
        handleInterceptTouchEvent(ev)
        return dispatchTouchEvent
    }

    override fun onAttachedToWindow() {
        // The state captured at the last detach is reapplied before super attaches, so the scroll
        // position survives removal and re-adding.
        if (saveState != null) {
            layoutManager?.onRestoreInstanceState(saveState)
        }
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        saveState = layoutManager?.onSaveInstanceState()
        super.onDetachedFromWindow()
    }

    override fun onRestoreInstanceState(parcelable: Parcelable?) {
        super.onRestoreInstanceState(parcelable)

        if (saveState != null) {
            layoutManager?.onRestoreInstanceState(saveState)
        }
    }
}

/*
 * A draggable capsule-menu container that moves by changing its RelativeLayout margins, so it must
 * be placed inside a RelativeLayout. Touches reach onTouchEvent through onInterceptTouchEvent as
 * well, and once movement passes the paging touch slop the view switches to a round background and
 * follows the finger. On release it animates the top margin back into 0..maxTopMargin if it is out
 * of range, then slides the right margin to 0 and restores the original background when that slide
 * ends. The margins are kept in companion fields, so a new instance opens where the last one was
 * left.
 */
package com.jalnoren.plugin.graft.ui.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.AttrRes
import com.jalnoren.plugin.graft.R
import com.ralbetec.android.util.PhoneOrPadCheckUtils
import kotlin.math.abs

class CapMenuContainerLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * 最大 right margin
     */
    private val maxEndMargin = 0

    /**
     * 最大 top margin
     */
    private var maxTopMargin: Int = 0

    /**
     * 最小 top margin
     */
    private val minTopMargin: Int

    /**
     * 移动时 最大 top margin
     */
    private val moveMaxTopMargin: Int

    /**
     * Set only on DOWN and never advanced during a drag. Event coordinates are local to this view,
     * and each move shifts the view by the same delta, so the finger returns to about the same
     * local point.
     */
    private var lastX = 0
    private var lastY = 0
    private val slop: Int

    /**
     * Marks the gesture as a drag from the first move beyond slop until UP clears it.
     */
    private var isFirst = false
    private var isRoundBg: Boolean = false

    private var asideAnim: ValueAnimator? = null
    private var upAnim: ValueAnimator? = null
    private var moveAnim: ValueAnimator? = null

    init {
        // The drag only stops at the full screen height, which is looser than maxTopMargin. That
        // tighter limit is enforced by setInSafeArea after release.
        moveMaxTopMargin = context.resources.displayMetrics.heightPixels
        slop = ViewConfiguration.get(context).scaledPagingTouchSlop
        // Example: on a 2000 px screen where 160.dp is 480 px, the phone limit is 1520.
        maxTopMargin = if (PhoneOrPadCheckUtils.isPad()) {
            resources.displayMetrics.heightPixels - 200.dp
        } else {
            resources.displayMetrics.heightPixels - 160.dp
        }
        minTopMargin = 10.dp

        // Both values at zero are read as never saved, so the first instance starts at right
        // margin 0 with the lowest allowed top.
        if (saveEndMargin == 0 && saveTopMargin == 0) {
            saveEndMargin = maxEndMargin
            saveTopMargin = maxTopMargin
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Feeding intercepted events to onTouchEvent lets drags that start on child buttons still
        // move the menu; once a drag starts the gesture is taken from the children, otherwise
        // clicks are left to them.
        onTouchEvent(ev)
        return isFirst || super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A new press stops the settle-back animations so they don't fight the finger;
                // moveAnim is not stopped here.
                asideAnim?.apply {
                    if (isRunning) {
                        cancel()
                    }
                }
                upAnim?.apply {
                    if (isRunning) {
                        cancel()
                    }
                }
                isPressed = true
                lastX = x
                lastY = y
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = x - lastX
                val dy = y - lastY

                if (!isFirst && (abs(dx) > slop || abs(dy) > slop)) {
                    isFirst = true
                }
                if (isFirst) {
                    if (!isRoundBg) {
                        setRoundBackground()
                    }
                    // Moving right (dx > 0) lowers the right margin. For example, rightMargin 40
                    // with dx 15 gives 25. Negative results are brought back to 0 by stepAside on
                    // release.
                    var endMargin = (layoutParams as RelativeLayout.LayoutParams).rightMargin - dx
                    // Starts from the laid-out top instead of the stored margin, so the step
                    // applies to where the view actually is.
                    var topMargin = top + dy
                    //不可移出屏幕底部
                    if (topMargin > moveMaxTopMargin) {
                        topMargin = moveMaxTopMargin
                    }
                    (layoutParams as RelativeLayout.LayoutParams).apply {
                        rightMargin = endMargin
                        this.topMargin = topMargin
                    }
                    saveEndMargin = endMargin
                    saveTopMargin = topMargin
                    // Reassigning layoutParams requests a new layout with the changed margins.
                    layoutParams = layoutParams
                }
            }

            MotionEvent.ACTION_UP -> {
                if (isFirst) {
                    isPressed = false
                    setInSafeArea()
                    stepAside()
                }
                isFirst = false
            }
        }
        return true
    }

    /**
     * 处于安全区域里面后，
     */
    private fun setInSafeArea() {
        moveAnim?.apply {
            if (isRunning) {
                cancel()
                moveAnim = null
            }
        }

        val topMarginValue = saveTopMargin
        // Example with maxTopMargin 1520: a release at 1700 animates to 1520 over 200 ms, one at
        // -30 animates to minTopMargin, and one at 800 returns without animating.
        if (topMarginValue in 0..maxTopMargin) {
            return
        }

        val valueAnimator = if (topMarginValue < 0) {
            ValueAnimator.ofInt(topMarginValue, minTopMargin).setDuration(200)
        } else {
            ValueAnimator.ofInt(topMarginValue, maxTopMargin).setDuration(200)
        }
        moveAnim = valueAnimator

        valueAnimator.addUpdateListener {
            val margin = it?.animatedValue as Int
            (layoutParams as RelativeLayout.LayoutParams).apply {
                topMargin = margin
            }
            // Reading the applied margin back keeps the companion copy in step on every frame.
            saveTopMargin = (layoutParams as RelativeLayout.LayoutParams).topMargin
            layoutParams = layoutParams
        }
        valueAnimator.start()
    }

    private fun setOriginBackground() {
        if (PhoneOrPadCheckUtils.isPad()) {
            setBackgroundResource(R.drawable.graft_cap_menu_bg_hd)
            setPadding(0, 10.dp, 2.dp, 10.dp)
        } else {
            setBackgroundResource(R.drawable.graft_cap_menu_bg_m)
            setPadding(0, 7.dp, 2.dp, 7.dp)
        }
        isRoundBg = false
    }

    private fun setRoundBackground() {
        if (PhoneOrPadCheckUtils.isPad()) {
            setBackgroundResource(R.drawable.graft_cap_menu_bg_hd_round)
            setPadding(0, 10.dp, 0, 10.dp)
        } else {
            setBackgroundResource(R.drawable.graft_cap_menu_bg_m_round)
            setPadding(0, 7.dp, 0, 7.dp)
        }
        isRoundBg = true
    }

    private fun stepAside() {
        if (asideAnim?.isRunning == true) {
            asideAnim?.cancel()
        }
        // Always ends at right margin 0, so the menu settles flush with the right edge wherever it
        // was dropped.
        val valueAnimator = ValueAnimator.ofInt(saveEndMargin, maxEndMargin).setDuration(300)

        valueAnimator.addUpdateListener {
            val margin = it?.animatedValue as Int
            (layoutParams as RelativeLayout.LayoutParams).apply {
                rightMargin = margin
            }
            saveEndMargin = (layoutParams as RelativeLayout.LayoutParams).rightMargin
            layoutParams = layoutParams
        }
        valueAnimator.addListener(object : Animator.AnimatorListener {

            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // Only a completed slide restores the flat-edge background. A slide canceled by a
                // new press keeps the round one, which the next drag reuses.
                setOriginBackground()
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        asideAnim = valueAnimator
        valueAnimator.start()
    }

    /**
     * 必须写成静态对象，这样，退到后台然后回到前台的时候，位置才能保存，否则会一直初始化。
     */
    companion object {
        /**
         * 保存位移
         */
        @JvmField
        var saveEndMargin = 0
        /**
         * Shared by every instance. It is read in init and written on each drag step and animation
         * frame.
         */
        @JvmField
        var saveTopMargin = 0
    }

}

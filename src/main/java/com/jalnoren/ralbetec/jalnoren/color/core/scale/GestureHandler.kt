/*
 * Turns raw touch events into pan, fling, tap and pinch-zoom callbacks, and plays animated zoom
 * steps. onTouchEvent tracks how many fingers are down. It sends each event to either the plain
 * gesture detector or the scale detector, and drops it while a zoom animation runs. Pinches and
 * animations both write currentScale, which is reported back with its ScaleState level. A fling
 * drives an unbounded Scroller through FlingRunnable until the scroller stops or a new touch
 * cancels it.
 */
package com.jalnoren.ralbetec.jalnoren.color.core.scale

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import kotlin.math.max
import kotlin.math.min

internal class GestureHandler(context: Context, private val gestureCallback: IGestureCallback) :
    ScaleGestureDetector.OnScaleGestureListener, GestureDetector.OnGestureListener {

    /**
     * Drag sends events to the gesture detector, Zone to the scale detector, and None to neither.
     */
    private enum class TouchState { None, Zone, Drag }

    private val scaleGestureDetector = ScaleGestureDetector(context, this)
    private val gestureDetector = GestureDetector(context, this)
    private val scroller = Scroller(context)
    private val flingRunnable = FlingRunnable()
    private var state: TouchState = TouchState.None

    /**
     * Set by onDown and cleared by the first tap, so onSingleTapUp reports at most one tap per
     * press.
     */
    private var isDown = false
    private var isScale = false
    private var inScaleAnim = false

    /**
     * Last scroller position seen during a fling; each FlingRunnable step measures its delta from
     * here.
     */
    private var offsetX = 0f
    private var offsetY = 0f

    /**
     * Pinch zoom is clamped to 1..8, the values of the two ScaleState levels.
     */
    private val minScale = ScaleState.Small.scaleValue
    private val maxScale = ScaleState.ExtraLarge.scaleValue
    private var currentScale = 1f

    private var zoomValueAnimator: ValueAnimator? = null


    private val enableMineAnim = true


    /**
     * Animates a 0 to 1 fraction and lets the renderer compute each scale from it, the start and
     * end values and the scroll offset read once before the animation starts.
     */
    private fun handleScaleAnim(active: Boolean, startVal: Float, endVal: Float) {
        val renderState = gestureCallback.render
        val scrollOff = renderState.getScrollOffset()
        val cx = scrollOff[0]
        val cy = scrollOff[1]
        // cancel curr Anim
        cancelScaleAim()
        zoomValueAnimator = ValueAnimator.ofFloat(0f, 1f)
        zoomValueAnimator?.addUpdateListener { animation ->
            currentScale =
                renderState.onScaleAnimUpdate(
                    active,
                    animation.animatedValue as Float,
                    cx,
                    cy,
                    0f,
                    0f,
                    startVal,
                    endVal,
                )
            gestureCallback.requestRender()
            gestureCallback.onScaleChanged(getCurrentScaleState())
        }
        playZoomAnimImpl()
    }

    /**
     * Animates currentScale itself from begin to end and reports each update through onScale, the
     * same callback pinch uses.
     */
    private fun handleScaleAnim(begin: Float, end: Float) {
        cancelScaleAim()
        zoomValueAnimator = ValueAnimator.ofFloat(begin, end)
        zoomValueAnimator?.addUpdateListener { animation ->
            currentScale = animation.animatedValue as Float
            gestureCallback.onScale(currentScale, getCurrentScaleState())
        }
        playZoomAnimImpl()
    }

    /**
     * Drops every listener before cancelling, so the old animator reports neither cancel nor end
     * here, then forgets it.
     */
    private fun cancelScaleAim() {
        zoomValueAnimator?.removeAllListeners()
        zoomValueAnimator?.removeAllUpdateListeners()
        zoomValueAnimator?.cancel()
        zoomValueAnimator = null
    }

    private fun getCurrentScaleState(): ScaleState {
        return ScaleState.getScaleLevel(currentScale)
    }

    /**
     * inScaleAnim follows the animator's start, end and cancel; onTouchEvent ignores touches while
     * it is true.
     */
    private fun playZoomAnimImpl() {
        zoomValueAnimator?.interpolator = DecelerateInterpolator()
        zoomValueAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                inScaleAnim = false
            }

            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                inScaleAnim = true
            }

            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                inScaleAnim = false
            }
        })
        zoomValueAnimator?.duration = 500L
        zoomValueAnimator?.start()
    }

    /**
     * Toggles between the two levels, centred on the view. For example, scale 1 counts as Small
     * and animates 1 to 8, while scale 3 counts as ExtraLarge and animates 3 to 1.
     */
    fun customScale() {
        val scaleCenter = gestureCallback.getViewCenterPoint()
        val fromScaleState = getCurrentScaleState()
        val nextScaleLevel = ScaleState.getNextScaleLevel(fromScaleState)
        if (enableMineAnim) {
            gestureCallback.onScaleStart(currentScale, scaleCenter.x, scaleCenter.y)
            handleScaleAnim(currentScale, nextScaleLevel.scaleValue)
        } else {
            handleScaleAnim(
                fromScaleState == ScaleState.Small,
                fromScaleState.scaleValue,
                nextScaleLevel.scaleValue,
            )
        }
    }


    /**
     * Entry zoom runs from 0.5 up to Small's 1, starting below the pinch minimum.
     */
    fun enterScale() {
        val scaleCenter = gestureCallback.getViewCenterPoint()
        if (enableMineAnim) {
            gestureCallback.onScaleStart(0.5f, scaleCenter.x, scaleCenter.y)
            handleScaleAnim(0.5f, ScaleState.Small.scaleValue)
        } else {
            handleScaleAnim(
                false,
                0.5f,
                ScaleState.Small.scaleValue,
            )
        }
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        isScale = true
        gestureCallback.onScaleStart(currentScale, detector.focusX, detector.focusY)
        return true
    }

    /**
     * scaleFactor is relative to the previous event, so it multiplies in; for example, 6 × 1.5 = 9
     * is clamped to 8.
     */
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        currentScale *= detector.scaleFactor
        currentScale = min(max(minScale, currentScale), maxScale)
        gestureCallback.onScale(currentScale, getCurrentScaleState())
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        isScale = false
    }

    /**
     * Cancelling the pending fling step makes a new touch stop an ongoing fling.
     */
    override fun onDown(e: MotionEvent): Boolean {
        isDown = true
        gestureCallback.cancelTaskOnMain(flingRunnable)
        return true
    }

    override fun onShowPress(e: MotionEvent) {
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        if (isDown) {
            gestureCallback.onSingleTapUp(e.x, e.y)
            isDown = false
        }
        return false
    }

    /**
     * Detector distances are previous minus current position; x is negated and y passed as is, the
     * same convention FlingRunnable uses.
     */
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dx: Float, dy: Float): Boolean {
        gestureCallback.cancelTaskOnMain(flingRunnable)
        gestureCallback.onScroll(-dx, dy)
        return true
    }

    override fun onLongPress(e: MotionEvent) {
    }

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float,
    ): Boolean {
        // A null start event counts as zero pointers, so only single-finger flings start
        // scrolling.
        val pointerUp0 = e1?.pointerCount ?: 0
        val pointerUp1 = e2.pointerCount
        if (pointerUp0 <= 1 && pointerUp1 <= 1) {
            offsetX = e2.x
            offsetY = e2.y
            // Velocity is divided by the renderer's scroll speed; for example, 3000 px/s with
            // speed 2 gives 1500.
            val speedScale = gestureCallback.render.getScrollSpeed()

            // The scroller is unbounded, so the distance follows the speed alone wherever the finger
            // lifts; the renderer's onScroll keeps the content within its range.
            scroller.fling(
                offsetX.toInt(),
                offsetY.toInt(),
                (velocityX / speedScale).toInt(),
                (velocityY / speedScale).toInt(),
                Int.MIN_VALUE,
                Int.MAX_VALUE,
                Int.MIN_VALUE,
                Int.MAX_VALUE,
            )
            gestureCallback.runTaskOnMain(flingRunnable)
        }
        return false
    }


    fun onTouchEvent(event: MotionEvent) {
        // 监听触摸状态
        when {
            // ACTION_DOWN comes only for the first finger, so each new press starts in Drag.
            event.action == MotionEvent.ACTION_DOWN -> {
                state = TouchState.Drag
            }

            event.actionMasked == MotionEvent.ACTION_POINTER_DOWN -> {
                state = TouchState.Zone
            }

            // Lifting any finger of a multi-touch gesture stops dispatch until the next
            // ACTION_DOWN; ACTION_UP leaves the state unchanged.
            event.actionMasked == MotionEvent.ACTION_POINTER_UP -> {
                state = TouchState.None
            }

            else -> {}
        }

        // 判断事件分发
        if (inScaleAnim) return
        // In Zone, the scale detector only sees events from the second finger's down onward, never
        // the first ACTION_DOWN.
        if (state == TouchState.Drag) {
            gestureDetector.onTouchEvent(event)
        } else if (state == TouchState.Zone) {
            scaleGestureDetector.onTouchEvent(event)
        }
    }


    /**
     * Each run advances the scroller, sends the distance since the previous step to onScroll, and
     * resubmits itself through runTaskOnMain until computeScrollOffset reports the end.
     */
    inner class FlingRunnable : Runnable {
        override fun run() {
            if (scroller.isFinished) {
                return
            }

            if (scroller.computeScrollOffset()) {
                val dx = (offsetX - scroller.currX * 1.0f)
                val dy = (offsetY - scroller.currY * 1.0f)
                offsetX = scroller.currX * 1.0f
                offsetY = scroller.currY * 1.0f
                gestureCallback.onScroll(-dx, dy)
                gestureCallback.runTaskOnMain(this)
            }
        }
    }
}

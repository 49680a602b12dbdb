/*
 * Spins the image endlessly at constant speed, one full turn every 300 ms, from start() until
 * stop(). When the view is detached from the window, it records whether the spin was running and
 * cancels it. When the view is attached again, it restarts the spin only if the spin was running
 * before and the view is visible.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view.refresh

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView

/**
 * 加载中样式
 *
 */
class RefreshLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    private val rotateAnimator: ObjectAnimator =
        ObjectAnimator.ofFloat(this, "rotation", 0f, 360f).apply {
            duration = 300L
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
        }

    private var lastPlayState = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (lastPlayState && visibility == View.VISIBLE) {
            start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // This must be read before stop(), because cancel() ends the run and isRunning would then
        // report false.
        lastPlayState = rotateAnimator.isRunning
        stop()
    }

    fun start() {
        rotateAnimator.start()
    }

    fun stop() {
        rotateAnimator.cancel()
    }
}

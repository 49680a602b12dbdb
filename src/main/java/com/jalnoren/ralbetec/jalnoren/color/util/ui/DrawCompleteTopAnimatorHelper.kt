/*
 * Repeats a horizontal shake on the target view, with a one-second pause between rounds, inside a
 * lifecycle coroutine. start launches a loop. Each round suspends until the animator ends, then
 * waits before running again. Cancelling the job stops the current animator through
 * invokeOnCancellation. When the animator is cancelled from outside, its listener cancels the
 * continuation, which ends the loop.
 */
package com.jalnoren.ralbetec.jalnoren.color.util.ui

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.lifecycle.LifecycleCoroutineScope
import com.jalnoren.ralbetec.jalnoren.color.util.safeCancel
import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * 绘制完成后，对顶部的动画帮助类
 * [targetView] 动画的目标view
 * [lifecycleCoroutineScope] lifecycleScope 管理动画作业
 */
class DrawCompleteTopAnimatorHelper(
    private val targetView: View,
    private val lifecycleCoroutineScope: LifecycleCoroutineScope
) {

    private var animJob: Job? = null
    private var animator: Animator? = null

    /**
     * Listeners are removed first, so cancelling here does not run onAnimationCancel on a stale
     * continuation.
     */
    internal fun cancelAnim() {
        animator?.removeAllListeners()
        animator?.cancel()
        animator = null
    }

    /**
     * 创建一个左右抖动的ObjectAnimator
     */
    private fun createTranslateAnimator(): Animator {
        // The view moves right 20px and back twice. This gives four segments of 150ms each over
        // 600ms.
        return ObjectAnimator.ofFloat(
            targetView,
            "translationX",
            0f,
            20f,
            0f,
            20f,
            0f
        ).apply {
            duration = 600
            interpolator = LinearInterpolator()
        }
    }

    /**
     * 开始进行动画
     * 每次开始时，会检查是否有正在执行的动画，如果有的话，会先执行取消动画的方法
     */
    fun start() {
        // Stops any earlier loop, so only one shake loop runs at a time.
        animJob.safeCancel()
        animJob = lifecycleCoroutineScope.launchWhenResumed {
            while (true) {
                // Suspends until the animator finishes one round.
                suspendCancellableCoroutine<Unit> { c ->
                    cancelAnim()
                    animator = createTranslateAnimator()
                    animator?.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) {}

                        override fun onAnimationEnd(animation: Animator) {
                            // Resuming lets the loop go on to the one-second delay and the next
                            // round.
                            c.resume(Unit)
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            // Cancelling the continuation throws CancellationException out of the
                            // suspend call, which ends the loop.
                            c.cancel()
                        }

                        override fun onAnimationStart(animation: Animator) {}
                    })
                    animator?.start()

                    // Runs when the job is cancelled while a round is playing, and stops the
                    // animator mid-shake.
                    c.invokeOnCancellation {
                        cancelAnim()
                    }
                }

                // This is also a cancellation point between rounds, when no animator is running.
                delay(1000)
            }
        }
    }

    /**
     * 在不可取消的上下文中取消动画作业
     */
    suspend fun cancel() {
        withContext(NonCancellable) {
            // Only the job is cancelled here. A running animator is stopped by the
            // invokeOnCancellation handler.
            animJob?.cancel()
        }
    }
}

/*
 * Shows a message badge that pops in and grows to fit its count. onMessageUpdate is the entry
 * point. It formats the count, measures the badge's final width and resets the badge to a 28 by 28
 * circle. It then runs a pop of the container followed by the count fade-in and width growth
 * together. The running sequence is kept in animator, so a later update with no new messages can
 * cancel it before hiding the badge.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalnoren.color.color.databinding.ColorViewMessageFloatingBinding
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.ralbetec.jalnoren.color.api.resp.MessageNewResp
import com.jalnoren.ralbetec.jalnoren.color.util.getPx
import com.superdo.magina.autolayout.widget.AutoFrameLayout

/***********************************
 * @Description: 消息悬浮窗
 ***********************************/
class MessageFloatingView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) :
    AutoFrameLayout(context, attributeSet) {

    private val binding = ColorViewMessageFloatingBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Holds the last sequence started by onMessageUpdate; the only read cancels it.
     */
    private var animator: Animator? = null

    private var newMessageData: MessageNewResp? = null

    private fun getEmptyAnimator(durationTime: Long): Animator {
        return ValueAnimator.ofFloat(0f, 1f).setDuration(durationTime)
    }

    /**
     * Grows the container from the 28 circle width to endWidth in 160 ms. Each frame writes the
     * width into the layout params and reassigns them, so the container is laid out again.
     */
    private fun getMessageLayoutAnimator(endWidth: Float): Animator {
        val durationTime = 160L
        return ValueAnimator.ofFloat(28f.getPx(), endWidth).setDuration(durationTime).also {
            it.addUpdateListener {
                val value = it.animatedValue as Float
                // 3.修改width
                val view = binding.llMessage
                if (view != null && view.layoutParams is ViewGroup.LayoutParams) {
                    (view.layoutParams as ViewGroup.LayoutParams).apply {
                        width = value.toInt()
                    }.also {
                        view.layoutParams = it
                    }
                }
            }
        }
    }

    /** 消息数 alpha 0->1 */
    private fun getMessageTextAnimator(): Animator {
        val durationTime = 160L
        return ObjectAnimator.ofFloat(binding.tvMsgNum, "alpha", 0f, 1f)
            .setDuration(durationTime)
            .also {
                it.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    // The count becomes visible only here, when the fade ends; onMessageUpdate
                    // hides it before the sequence starts.
                    override fun onAnimationEnd(animation: Animator) {
                        binding.tvMsgNum.setVisible(true)
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                })
            }
    }

    /** 红标顶出  0->1.4->1 */
    private fun getRedDotScaleAnimator(): AnimatorSet {
        val durationTime = 330L
        return AnimatorSet().apply {
            val animatorX = ObjectAnimator
                .ofFloat(binding.llMessage, View.SCALE_X, 0f, 1.4f, 1f)
                .setDuration(durationTime)
            val animatorY = ObjectAnimator
                .ofFloat(binding.llMessage, View.SCALE_Y, 0f, 1.4f, 1f)
                .setDuration(durationTime)
            // Both axes share one 330 ms curve through 0, 1.4 and 1, so the container overshoots
            // to 140% before it settles.
            playTogether(animatorX, animatorY)
        }
    }

    fun onMessageUpdate(newMessageData: MessageNewResp) {
        this.newMessageData = newMessageData
        // 设置数量
        val msg: String = if (newMessageData.newMsgCount > 99) "99+" else newMessageData.newMsgCount.toString()
        binding.tvMsgNum.text = msg

        // 获取数量view最终宽度
        val endWidth: Float = if (msg.length <= 1) 28f.getPx() else
            binding.tvMsgNum.paint.measureText(msg) + 20.getPx()

        if (newMessageData.hasNewMessage) {
            binding.ivImage.setVisible(true)
            // 1.设置红标初始大小
            val view = binding.llMessage
            if (view != null && view.layoutParams is ViewGroup.LayoutParams) {
                (view.layoutParams as ViewGroup.LayoutParams).apply {
                    // The container is reset to the starting circle on each update, because the
                    // width animator leaves it at the previous endWidth.
                    width = 28.getPx()
                    height = 28.getPx()
                }.also {
                    view.layoutParams = it
                }
            }
            // 2.设置红标状态为不可见，悬浮窗状态为可见
            binding.tvMsgNum.setVisible(false)
            binding.llMessage.setVisible(false)

            val animation = AnimatorSet()

            // 1).顶出
            val emptyAnimator = getRedDotScaleAnimator().also {
                // This start listener reveals the container just as its scale begins from 0.
                it.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        // 2.设置红标状态为可见
                        binding.llMessage.setVisible(true)
                    }

                    override fun onAnimationEnd(animation: Animator) {
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                })
            }

            // 2) message alpha 0->1
            // 3) width  initWidth->endWidth
            val alphaAnimator = AnimatorSet()
                .apply {
                    playTogether(
                        getMessageTextAnimator(),
                        getMessageLayoutAnimator(endWidth)
                    )
                }

            // Runs the 330 ms pop, then the two 160 ms steps together, about 490 ms in all.
            animation.playSequentially(
                emptyAnimator, alphaAnimator
            ) // 依次执行两个动画
            animation.start()

            animator = animation
        } else {
            // 隐藏红标
            animator?.cancel()
            binding.llMessage.setVisible(false)
            binding.tvMsgNum.setVisible(false)

        }

    }
}

/*
 * Drives a publish button's look from a State. None and PendingPublishing show the static image.
 * Publishing plays a PAG animation and keeps looping its first frames. Published lets it run on
 * from frame 30 to the end. changeState is the only public way in, the PAG listener reads the
 * current state on each frame to decide whether to loop, and detaching from the window resets the
 * state to None.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import com.jalnoren.color.color.databinding.ColorViewButtonThemePublishBinding
import com.jalnoren.color.utils.kt.setVisible
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout
import org.libpag.PAGImageView

/**
 * Description: 发布主题按钮
 */
class ThemePublishButton @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null
) : AutoConstraintLayout(context, attr) {
    //循环帧位置
    private val loopFrame = 30

    enum class State {
        // 无状态
        None,

        // 准备发布
        PendingPublishing,

        // 发布中
        Publishing,

        // 发布完成
        Published
    }

    // 初始化viewBinding
    private val binding = ColorViewButtonThemePublishBinding.inflate(LayoutInflater.from(context), this)

    val state: State
        get() = _state

    private var _state = State.None

    // pag listener
    private val listener = PagAnimatorListenerImpl()

    fun changeState(state: State) {
        this.setState(state)
    }

    /**
     * 状态更改
     */
    private fun setState(state: State) {
        this._state = state
        when (state) {
            State.None -> {
                setInitState()
            }

            State.Publishing -> {
                setLoadingState()
            }

            State.Published -> {
                setCompleteState()
            }

            else -> {
                // PendingPublishing reaches this branch, so it looks the same as None.
                setInitState()
            }
        }
    }

    /**
     * 初始状态
     */
    private fun setInitState() {
        val imageView = binding.kidsImageView
        val pagView = imageView.requirePagView()

        pagView.pause()
        pagView.setVisible(false)
        imageView.getImageView().setVisible(true)
    }

    /**
     * 加载状态
     */
    private fun setLoadingState() {

        val pagView = binding.kidsImageView.requirePagView()
        pagView.setAssetsPath("pag/theme_publish.pag")
        // The listener hides the static image once playback starts and drives the loop. It removes
        // itself on end or cancel, so it is added again on every entry to Publishing.
        pagView.addListener(listener)
        pagView.setVisible(true)
        pagView.setRepeatCount(1)
        pagView.play()

    }

    /**
     * 完成态
     */
    private fun setCompleteState() {

        val pagView = binding.kidsImageView.requirePagView()
        pagView.pause()
        // Jumping to loopFrame before playing skips the looped section. The state is no longer
        // Publishing, so the update callback stops sending playback back to frame 1.
        pagView.setCurrentFrame(loopFrame)
        pagView.play()
    }

    /**
     * Sets the image of the ivBg child, not this view's own background.
     */
    fun setBackground(@DrawableRes resId: Int) {
        binding.ivBg.setImageResource(resId)
    }


    inner class PagAnimatorListenerImpl : PAGImageView.PAGImageViewListener {

        override fun onAnimationStart(pagImageView: PAGImageView?) {
            binding.kidsImageView.getImageView().setVisible(false)
        }

        override fun onAnimationCancel(pagImageView: PAGImageView) {
            pagImageView.removeListener(this)
        }

        override fun onAnimationEnd(pagImageView: PAGImageView) {
            pagImageView.removeListener(this)

        }

        override fun onAnimationRepeat(pagImageView: PAGImageView?) {

        }

        override fun onAnimationUpdate(pagImageView: PAGImageView) {
            // While Publishing, reaching frame 30 sends playback back to frame 1, so frames 1 to
            // 29 repeat until the state changes.
            if (_state == State.Publishing && pagImageView.currentFrame() >= loopFrame) {
                pagImageView.setCurrentFrame(1)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        changeState(State.None)
    }

}

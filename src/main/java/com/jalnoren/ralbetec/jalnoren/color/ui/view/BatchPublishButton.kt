/*
 * Draws the batch publish button as a five-state control. changeState stores the state and
 * switches the background selection, a static icon and a PAG animation to match it. In Publishing,
 * the listener's update callback loops the animation's first frames; Published jumps past that
 * loop so the rest plays once. The listener attaches when loading starts and detaches itself when
 * the animation ends or is cancelled, or when Light hides the animation.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.jalnoren.color.color.R
import com.jalnoren.color.utils.imageloader.glide.KidsImageView
import com.jalnoren.color.utils.kt.clickScale
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.widgets.pag.PagView
import com.jalnoren.ralbetec.jalnoren.color.util.getPx
import com.superdo.magina.autolayout.widget.AutoFrameLayout
import org.libpag.PAGImageView

@SuppressLint("ViewConstructor")
class BatchPublishButton @kotlin.jvm.JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AutoFrameLayout(context, attrs) {

    private val backgroundView = View(context)
    private val actionView = KidsImageView(context)
    /**
     * Frame at which the publishing loop rewinds, and from which the published ending starts.
     */
    private val loopFrame = 30
    private val listener = PagAnimatorListenerImpl()

    var state: State = State.None
        private set

    init {
        // -1 is MATCH_PARENT, so the selector background fills the whole button.
        addView(backgroundView, FrameLayout.LayoutParams(-1, -1))
        backgroundView.setBackgroundResource(R.drawable.color_btn_batch_publish_selector)
        val iconParams = FrameLayout.LayoutParams(90.getPx(), 90.getPx())
        iconParams.gravity = Gravity.CENTER
        addView(actionView, iconParams)
        actionView.imageView.setImageResource(R.drawable.color_ic_batch_publish)
        clickScale()
    }

    fun changeState(newState: State) {
        applyState(newState)
    }

    private fun applyState(newState: State) {
        // Stored before the visuals change, because onAnimationUpdate reads it on every frame to
        // decide whether to loop.
        state = newState
        when (newState) {
            State.None -> {
                setVisible(false)
            }

            State.Gray -> {
                setVisible(true)
                backgroundView.isSelected = false
                actionView.imageView.setVisible(true)
            }

            State.Light -> {
                setLightState()
            }

            State.Publishing -> {
                setLoadingState()
            }

            State.Published -> {
                setCompleteState()
            }
        }
    }

    private fun setLoadingState() {
        setVisible(true)
        backgroundView.isSelected = true
        // Repeat count 1 plays the file once; the listener keeps rewinding it below loopFrame for
        // as long as the state stays Publishing.
        val pagView: PagView = actionView.requirePagView()
        pagView.setAssetsPath("pag/theme_publish.pag")
        pagView.addListener(listener)
        pagView.setVisible(true)
        pagView.setRepeatCount(1)
        pagView.play()
    }

    private fun setCompleteState() {
        val pagView: PagView = actionView.requirePagView()
        pagView.pause()
        // Jumping to frame 30 skips the loop section. With the state no longer Publishing, the
        // update callback stops rewinding and the animation runs to its end.
        pagView.setCurrentFrame(loopFrame)
        pagView.play()
    }

    private fun setLightState() {
        setVisible(true)
        backgroundView.isSelected = true
        // Does nothing when no PAG view exists yet, for example when Light comes before any
        // publishing.
        actionView.pagView?.run {
            pause()
            removeListener(listener)
            setVisible(false)
        }
        actionView.imageView.setVisible(true)
    }

    inner class PagAnimatorListenerImpl : PAGImageView.PAGImageViewListener {
        override fun onAnimationStart(pagView: PAGImageView?) {
            // Hides the static icon so only the animation shows while it plays.
            actionView.imageView.setVisible(false)
        }

        override fun onAnimationEnd(pagView: PAGImageView) {
            pagView.removeListener(this)
        }

        override fun onAnimationCancel(pagView: PAGImageView) {
            pagView.removeListener(this)
        }

        override fun onAnimationRepeat(pagView: PAGImageView?) {

        }

        override fun onAnimationUpdate(pagView: PAGImageView) {
            // While publishing, keep looping the first part of the animation
            if (state == BatchPublishButton.State.Publishing) {
                // For example, when frame 30 is reached during Publishing, playback restarts from
                // frame 1.
                if (pagView.currentFrame() >= loopFrame) {
                    pagView.setCurrentFrame(1)
                }
            }
        }
    }


    enum class State {
        None,
        Gray,
        Light,
        Publishing,
        Published,
    }
}

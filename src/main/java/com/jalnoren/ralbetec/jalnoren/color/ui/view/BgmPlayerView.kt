/*
 * Spins an image view while background music plays, driven by a boolean event it subscribes to
 * while attached to a window.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import com.jalnoren.color.managers.UserManager
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus

/**
 * Description: 开启/关闭背景音乐样式
 */
class BgmPlayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private var isPlaying = false
    /**
     * One full turn every 3000 ms at constant speed, repeating until cancelled.
     */
    private val loopAnimator =
        ObjectAnimator.ofFloat(this, "rotation", 0f, 360f).apply {
            duration = 3000
            interpolator = LinearInterpolator()
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
        }

    init {
        // Visibility is set once at construction from UserManager.isSound(); later changes are not
        // watched here.
        setVisible(UserManager.isSound())
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 监听自身是否播放 bgm
        KidsRxBus.registerStickyMain<Boolean>(
            this, KidsEvent.BGM_PLAYING_STATE
        ) {
            isPlaying = it
            if (it) {
                // 播放中
                loopAnimator.start()
            } else {
                loopAnimator.cancel()
                // Cancelling leaves the last angle, so rotation is reset to show the icon upright.
                rotation = 0f
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unsubscribing and cancelling on detach stop events and the infinite animator from
        // touching a view that is no longer shown.
        KidsRxBus.unregisterAll(this)
        loopAnimator.cancel()
    }
}

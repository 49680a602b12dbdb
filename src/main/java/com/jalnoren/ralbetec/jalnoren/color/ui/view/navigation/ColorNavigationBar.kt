/*
 * Draws one bottom navigation tab as two same-sized stacked icons, normal and selected, plus a red
 * dot over the normal one that is added only when first used. Selection is shown by cross-fading
 * the two alphas and lifting the selected icon by offsetY. setActive stores the flag and, when
 * deactivating, fades back. The raise for an active bar only happens through a later
 * onScrollAnimEnd, or is applied at once by resetUiState, so callers set the flag first. Each new
 * animation cancels the stored one with its listeners removed, so a stale end callback cannot
 * reset the translation.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view.navigation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.jalnoren.color.color.R
import com.jalnoren.color.utils.kt.isVisible
import com.jalnoren.ralbetec.jalnoren.color.util.toAutoSize

/**
 * @Desc 七彩树底部导航栏 自定义view
 */
@SuppressLint("RtlHardcoded")
class ColorNavigationBar @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : ConstraintLayout(context, attributeSet) {
    private val selectedContent = ImageView(context)
    private val normalContent = ImageView(context)
    /**
     * Anchored to the top-right corner of the normal icon through that icon's id.
     */
    private val redDot by lazy {
        View(context).also { view ->
            val layoutParams = LayoutParams(22.toAutoSize(), 22.toAutoSize()).apply {
                rightToRight = R.id.nav_unselect_icon
                topToTop = R.id.nav_unselect_icon
                topMargin = 12.toAutoSize()
                rightMargin = 17.toAutoSize()
            }
            view.setBackgroundResource(R.drawable.color_ic_nav_red_dot)
            view.isVisible = false
            addView(view, layoutParams)
        }
    }
    /**
     * True only while a withAutoClick block is running.
     */
    var autoClick = false

    /**
     * Negative, so applying it as translationY moves the selected icon up by 45 units after
     * toAutoSize scaling.
     */
    private var offsetY: Float = (-45f).toAutoSize()

    /**
     * The running fade or raise animation, kept so the next state change can cancel it.
     */
    private var animator: Animator? = null
    private var active = false

    init {
        // Value 0 is left-to-right, fixed so the red dot's right-side constraints keep the same
        // side whatever the locale.
        layoutDirection = 0

        // Turned off so the selected icon is not cut off when it is drawn higher than its laid-out
        // position.
        clipChildren = false
        clipToPadding = false

        val layoutParamsNormal =
            LayoutParams(100.toAutoSize(), 100.toAutoSize()).apply {
                bottomToBottom = LayoutParams.PARENT_ID
                leftToLeft = LayoutParams.PARENT_ID
                rightToRight = LayoutParams.PARENT_ID
                bottomMargin = 18.toAutoSize()
            }
        addView(normalContent, layoutParamsNormal)

        normalContent.alpha = 1f
        // This id is what the red dot's constraints refer to.
        normalContent.id = R.id.nav_unselect_icon

        val layoutParamsSelected =
            LayoutParams(100.toAutoSize(), 100.toAutoSize()).apply {
                bottomToBottom = LayoutParams.PARENT_ID
                leftToLeft = LayoutParams.PARENT_ID
                rightToRight = LayoutParams.PARENT_ID
                bottomMargin = 18.toAutoSize()
            }
        // Added after the normal icon so it draws on top with the same constraints, and it starts
        // fully transparent.
        addView(selectedContent, layoutParamsSelected)
        selectedContent.alpha = 0f
    }

    fun setActive(value: Boolean) {
        active = value
        animator?.removeAllListeners()
        animator?.cancel()
        if (!value) {
            // Starts from the current alpha so a fade that was interrupted continues smoothly. For
            // example, from 0.6 the selected icon goes 0.6→0 while the normal icon goes 0.4→1 over
            // 40 ms, and the two alphas always sum to 1.
            val animCancel = ObjectAnimator.ofFloat(selectedContent.alpha, 0f).apply {
                addUpdateListener {
                    selectedContent.alpha = (it.animatedValue as Float)
                    normalContent.alpha = 1f - (it.animatedValue as Float)
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // The selected icon is lowered only after the fade ends, when it is
                        // already invisible.
                        selectedContent.translationY = 0f
                    }
                })
                duration = 40
            }
            animCancel.start()
            animator = animCancel
        }

    }

    /**
     * Jumps straight to the end state for the current flag without animating. The active branch
     * matches the result of the full onScrollAnimEnd animation.
     */
    fun resetUiState() {
        if (active) {
            selectedContent.alpha = 1f
            selectedContent.translationY = offsetY
            normalContent.alpha = 0f
        } else {
            selectedContent.alpha = 0f
            selectedContent.translationY = 0f
            normalContent.alpha = 1f
        }
    }

    fun onScrollAnimEnd(needAnim: Boolean = true) {
        // Checked first: a bar just made inactive keeps its fade-out, which lowers its icon.
        if (!active) {
            return
        }
        animator?.removeAllListeners()
        animator?.cancel()
        // Without animation the raised end state is applied at once.
        if (!needAnim) {
            selectedContent.alpha = 1f
            selectedContent.translationY = offsetY
            normalContent.alpha = 0f
            return
        }
        val set = AnimatorSet()
        val alphaAnim = ObjectAnimator.ofFloat(selectedContent.alpha, 0f, 1f).apply {
            addUpdateListener {
                selectedContent.alpha = (it.animatedValue as Float)
            }
            duration = 160
        }

        val moveInAnim = ObjectAnimator.ofFloat(0f, offsetY).apply {
            addUpdateListener {
                selectedContent.translationY = (it.animatedValue as Float)
            }
            duration = 120
        }
        moveInAnim.start()

        val hideAnim = ObjectAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener {
                normalContent.alpha = (it.animatedValue as Float)
            }
            duration = 80
        }
        // The selected icon fades in over 160 ms and rises over 120 ms, while the normal icon
        // fades out over 80 ms.
        set.playTogether(alphaAnim, moveInAnim, hideAnim)
        set.start()
        animator = set
    }

    /**
     * Only swaps the two images; alpha and translation are left as they are, so the current
     * selection display is kept.
     */
    fun setNavigationBar(navigationBar: NavigationBarEnum) {
        selectedContent.setImageResource(navigationBar.iconResSelected)
        normalContent.setImageResource(navigationBar.iconRes)
    }

    fun withAutoClick(action: ColorNavigationBar.() -> Unit) {
        // If action throws, autoClick is not reset and stays true.
        autoClick = true
        action.invoke(this)
        autoClick = false
    }

    fun setRedDotVisible(visible: Boolean) {
        // The first call, even with false, triggers the lazy creation and adds the dot view.
        redDot.isVisible = visible
    }
}

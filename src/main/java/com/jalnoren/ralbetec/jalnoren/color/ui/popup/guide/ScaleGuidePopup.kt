/*
 * Shows a full-screen guide overlay that highlights a target view and bounces a finger image above
 * it. Once the popup is set up, it waits for the target's next global layout, reads the target's
 * position in the window, and gives the background view a padded rectangle as the focus area.
 * Tapping that area runs the caller's callback and then dismisses. The close button is moved below
 * the notch and only dismisses. The finger animation repeats forever, so it is kept in a field
 * that onDismiss cancels.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.popup.guide

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import com.jalnoren.color.color.R
import com.ralbetec.jalnoren.baseservice.utils.NotchScreenUtil
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.ralbetec.jalnoren.color.ui.view.GuideBackgroundView
import com.jalnoren.ralbetec.jalnoren.color.util.getPx
import com.lxj.xpopup.enums.PopupAnimation

class ScaleGuidePopup(context: Context, private val targetView: View, private val onTargetClickListener: () -> Unit) : BaseXPopup(context) {

    /**
     * Resolved on first use rather than at construction.
     */
    private val backgroundView by lazy { getView(R.id.background_view) as GuideBackgroundView }
    private val finger by lazy { getView(R.id.finger_iv) as ImageView }
    /**
     * Stays null until the target's first layout starts the animation. Kept so onDismiss can stop
     * it.
     */
    private var animator: Animator? = null

    init {
        setShowShadow(false)
        setPopupAnimation(PopupAnimation.NoAnimation)
    }

    override fun onDismiss() {
        super.onDismiss()
        // Cancelling stops the endlessly repeating bounce once the popup is gone.
        animator?.cancel()
        animator = null
    }

    override fun initPopup(bindingView: BaseXPopupView?) {
        val closeView = getView<View>(R.id.close_iv)
        closeView?.let { v ->
            if (v.layoutParams is ViewGroup.MarginLayoutParams) {
                val marginLayoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
                // The top margin is the notch height plus 66.getPx(), which keeps the close button
                // clear of the cutout.
                marginLayoutParams.topMargin = NotchScreenUtil.getNotchSize(context) + 66.getPx()
                v.layoutParams = marginLayoutParams
            }
        }
        // Closing this way skips onTargetClickListener.
        closeView.setOnClickListener {
            dismiss()
        }


        backgroundView.setBlur(10)
        // The target's position is known only after layout. The listener removes itself on its
        // first call, so the focus area and animator are set up once.
        targetView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                targetView.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                val locations = intArrayOf(0, 0)
                targetView.getLocationInWindow(locations)
                // The highlight grows by p = 10.getPx() on each side. For example, a target at
                // x=100 with width 80 gives left 100−p and right 180+p.
                val left = locations[0] - 10.getPx()
                val top = locations[1] - 10.getPx()
                val right = locations[0] + targetView.width + 10.getPx()
                val bottom = locations[1] + targetView.height + 10.getPx()
                // A tap inside the focus area invokes the callback first and then dismisses.
                backgroundView.setFocusPosition(
                    targetView.height, left, top, right, bottom,
                    GuideBackgroundView.OnGuideClickListener { _, _, _ ->
                        onTargetClickListener.invoke()
                        dismiss()
                    }
                )

                // The finger starts 50.getPx() left of and 240.getPx() above the target's top-left
                // corner.
                val fingerLeft = locations[0] - 50.getPx()
                val fingerTop = locations[1] - 240.getPx()
                finger?.let { v ->
                    if (v.layoutParams is ViewGroup.MarginLayoutParams) {
                        val marginLayoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
                        marginLayoutParams.leftMargin = fingerLeft
                        marginLayoutParams.topMargin = fingerTop
                        v.layoutParams = marginLayoutParams
                    }
                }

                // Each 500 ms cycle moves the finger down by 30.getPx() and back to 0.
                animator = ObjectAnimator.ofFloat(finger, "translationY", 0f, 30f.getPx().toFloat(), 0f).apply {
                    duration = 500
                    repeatCount = ValueAnimator.INFINITE
                }.also {
                    it.start()
                }
            }

        })
    }

    /**
     * The layout must provide background_view, finger_iv and close_iv.
     */
    override fun getLayoutId() = R.layout.color_popup_guide_scale
}

/*
 * Guide popup that blurs the screen, cuts a focus window around the brightness bar, and bounces a
 * finger above it. The bar's position is read in the first global layout after initPopup, when its
 * window location and size are known. That callback sets the focus area, places the finger and
 * starts an endless animation, which onDismiss cancels. Tapping the focus area reports completion
 * and dismisses the popup.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.popup.guide

import com.jalnoren.ralbetec.jalnoren.color.ui.view.GuideBackgroundView
import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import com.jalnoren.color.color.R
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.ralbetec.jalnoren.color.util.px

/**
 * 明亮度引导：高亮调色板的明亮度色条，手指上下提示，点击高亮区域后关闭
 */
class BrightnessGuidePopup(
    context: Context,
    private val brightnessView: View,
) : BaseGuidePopup(context) {

    override val reportType: String
        get() = "明亮度"

    private val finger by lazy<ImageView> { getView(R.id.finger_iv) }

    private var animator: Animator? = null

    override fun getLayoutId(): Int {
        return R.layout.color_popup_guide_brightness
    }

    override fun onDismiss() {
        super.onDismiss()
        animator?.cancel()
        animator = null
    }

    override fun initPopup(popupView: BaseXPopupView) {
        super.initPopup(popupView)
        backgroundView.setBlur(3)
        brightnessView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed at once so the setup runs only for the first layout pass.
                brightnessView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val location = IntArray(2)
                brightnessView.getLocationInWindow(location)
                // The focus bounds are the bar's window rectangle, with the height also passed
                // first; for example, a 40×300 bar at (100, 400) gives 100, 400, 140, 700.
                backgroundView.setFocusPosition(
                    brightnessView.height,
                    location[0],
                    location[1],
                    location[0] + brightnessView.width,
                    location[1] + brightnessView.height,
                    GuideBackgroundView.OnGuideClickListener { _, _, _ -> reportFinish(); dismiss() })

                finger.apply {
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        (layoutParams as ViewGroup.MarginLayoutParams).apply {
                            leftMargin = location[0] + brightnessView.width / 2
                            // The finger is centred horizontally on the bar and placed 220 px
                            // units above its top.
                            topMargin = location[1] - 220.px
                            layoutParams = this
                        }
                    }
                }
                animator = ObjectAnimator.ofFloat(finger, "translationY", 0f, 30f.px, 0f).apply {
                    duration = 500
                    repeatCount = -1
                    start()
                }
            }
        })
    }
}

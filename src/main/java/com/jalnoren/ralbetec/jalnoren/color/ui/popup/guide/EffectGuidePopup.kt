/*
 * Guide popup that spotlights a given effect view once it is laid out and places a bouncing finger
 * above and to the left of it. A tap on the spotlight counts as completing the guide. Positioning
 * waits for a global layout pass on the target, and the listener then removes itself. The finger
 * animator is stored so onDismiss can cancel it.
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

class EffectGuidePopup(
    context: Context,
    /** 要引导的涂层特效View */
    private val effectView: View,
    /** 聚焦区域被点击时 */
    private val onEffectClickListener: () -> Unit,
) : BaseGuidePopup(context) {

    override val reportType: String
        get() = "涂层"

    private val finger by lazy<ImageView> { getView(R.id.finger_iv) }

    private var animator: Animator? = null

    override fun getLayoutId(): Int {
        return R.layout.color_popup_guide_effect
    }

    override fun onDismiss() {
        super.onDismiss()
        animator?.cancel()
        animator = null
    }

    override fun initPopup(popupView: BaseXPopupView) {
        super.initPopup(popupView)
        backgroundView.setBlur(3)
        // 等待特效View布局完成后再定位
        effectView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed on its first call, so the spotlight and finger are positioned once
                // rather than on every later layout pass.
                effectView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val location = IntArray(2)
                effectView.getLocationInWindow(location) // 获取在当前窗口内的绝对坐标
                //设置焦点内容
                backgroundView.setFocusPosition(
                    effectView.height,
                    location[0] + 5.px,
                    location[1] + 10.px,
                    location[0] + effectView.width - 5.px,
                    location[1] + effectView.height - 5.px,
                    GuideBackgroundView.OnGuideClickListener { v, l, t -> onEffectClickListener.invoke(); reportFinish(); dismiss() })

                //手指位置，移动到目标左上方
                val targetX = location[0] - 60.px
                // The finger's top-left margin sits 60.px left of and 220.px above the target's
                // top-left corner.
                val targetY = location[1] - 220.px
                finger.apply {
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        (layoutParams as ViewGroup.MarginLayoutParams).apply {
                            leftMargin = targetX
                            topMargin = targetY
                            layoutParams = this
                        }
                    }
                }
                // Bounces down 30f.px and back every 500 ms. A repeatCount of -1 loops forever
                // until onDismiss cancels it.
                animator = ObjectAnimator.ofFloat(finger, "translationY", 0f, 30f.px, 0f).apply {
                    duration = 500
                    repeatCount = -1
                    start()
                }
            }
        })
    }
}

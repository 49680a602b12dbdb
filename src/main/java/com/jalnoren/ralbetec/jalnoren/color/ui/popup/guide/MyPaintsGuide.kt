/*
 * Guide popup that points the user to their paintings. Back presses and outside touches cannot
 * dismiss it, so it closes only through its close button or through the button that requests the
 * paintings popup by a bus event. initPopup marks the guide as shown, wires both buttons behind an
 * 800 ms double-click guard, and starts a looping finger bounce plus a one-off pop-in of the
 * character image and message. Both animators are stored so onDismiss can cancel them.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.popup.guide

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import com.jalnoren.color.color.R
import com.jalnoren.color.color.databinding.ColorPopupGuideMyPaintsBinding
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.ralbetec.jalnoren.color.constant.PopupIdentify
import com.jalnoren.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.jalnoren.ralbetec.jalnoren.color.util.px
import com.lxj.xpopup.enums.PopupAnimation

/**
 * Description 我的画作引导弹窗
 */
class MyPaintsGuide(context: Context) : BaseXPopup(context) {

    private val binding by lazy { ColorPopupGuideMyPaintsBinding.bind(getView(R.id.popup_content_layout)) }

    private var animator: Animator? = null

    private var fingerAnimator: Animator? = null

    init {
        canceledOnTouchOutside = false
        cancelable = false
        popupAnimation = PopupAnimation.NoAnimation
    }

    override fun getLayoutId(): Int = R.layout.color_popup_guide_my_paints

    /**
     * Scales X and Y of one view together through the same keyframes, so each pop-in stays
     * proportional.
     */
    private fun createScaleAnimator(view: View, duration: Long, vararg values: Float): Animator {
        return AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", *values).setDuration(duration),
                ObjectAnimator.ofFloat(view, "scaleY", *values).setDuration(duration)
            )
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        fingerAnimator?.cancel()
        fingerAnimator = null
        animator?.cancel()
        animator = null
    }

    override fun initPopup(view: BaseXPopupView?) {
        // Set as soon as the popup initializes, so the guide counts as shown even if the user
        // closes it without tapping through.
        SpKeyColor.isGuideMyPaintsShowed = true

        // 防止快速连续点击（800毫秒内只响应一次）
        binding.btnToMyPainting.setOnClickListener {
            if (ClickUtils.isFastDoubleClick(it, 800L)) return@setOnClickListener
            SoundManager.getInstance().playClick()
            // Requests the paintings popup through an event rather than opening it here, then
            // closes this guide.
            KidsRxBus.post(KidsEvent.POPUP_SHOW, PopupIdentify.MY_PAINTS)
            dismiss()
        }

        binding.ivClose.setOnClickListener {
            if (ClickUtils.isFastDoubleClick(it, 800L)) return@setOnClickListener
            dismiss()
        }

        fingerAnimator = ObjectAnimator.ofFloat(binding.ivFinger, "translationY", 0f, 30f.px, 0f).apply {
            duration = 500
            repeatCount = -1
            start()
        }

        animator = AnimatorSet().apply {
            // Pivots are set before start so the scaling grows from these points. The message's
            // pivotX of 0 makes it expand from its left edge.
            binding.ivIp.pivotX = 146f.px
            binding.ivIp.pivotY = 196f.px
            binding.tvMessage.pivotX = 0f
            binding.tvMessage.pivotY = 125f.px

            // The image grows from 0 to 1.1 in 198 ms. It then settles to 1.0 in 132 ms while the
            // message pops from 0 to 1.1 to 1 over 330 ms, so the whole sequence lasts 198 + 330 =
            // 528 ms.
            this.playSequentially(
                createScaleAnimator(binding.ivIp, 198, 0f, 1.1f),
                AnimatorSet().apply {
                    playTogether(
                        createScaleAnimator(binding.ivIp, 132, 1.1f, 1.0f),
                        createScaleAnimator(binding.tvMessage, 330, 0f, 1.1f, 1f)
                    )
                }
            )
            start()
        }
    }
}

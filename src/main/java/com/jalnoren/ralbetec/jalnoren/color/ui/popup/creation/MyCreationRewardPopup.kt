/*
 * Shows a reward popup that plays a PAG animation once and closes itself when that animation ends
 * or is cancelled. initPopup attaches pagListener and starts playback, and onDismiss pauses the
 * view and removes the same listener. Touches outside the popup do nothing, so the animation
 * controls when it closes.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.popup.creation

import android.content.Context
import com.jalnoren.color.color.R
import com.jalnoren.color.utils.imageloader.glide.KidsImageView
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.widgets.pag.PagAnimationListenerAdapter
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.lxj.xpopup.enums.PopupAnimation
import org.libpag.PAGImageView

class MyCreationRewardPopup(
    context: Context
) : BaseXPopup(context) {

    private val ivReward by lazy { getView(R.id.iv_reward) as KidsImageView }

    /**
     * Both callbacks call dismiss, so the popup closes whether playback finishes or is cancelled.
     */
    private val pagListener = object : PagAnimationListenerAdapter() {

        override fun onAnimationCancel(pagImageView: PAGImageView) {
            super.onAnimationCancel(pagImageView)
            dismiss()
        }

        override fun onAnimationEnd(pagImageView: PAGImageView) {
            super.onAnimationEnd(pagImageView)
            dismiss()
        }
    }

    init {
        // Outside taps do not close the popup, so only the animation listener closes it.
        canceledOnTouchOutside = false
        popupAnimation = PopupAnimation.NoAnimation
    }

    override fun onDismiss() {
        super.onDismiss()
        // This undoes what initPopup set up: it pauses playback and detaches pagListener from the
        // PAG view.
        ivReward.requirePagView().apply {
            pause()
            removeListener(pagListener)
        }
    }

    override fun initPopup(view: BaseXPopupView?) {
        ivReward.requirePagView().apply {
            setVisible(true)
            setRepeatCount(1)
            // The listener is attached before play(), so the end callback cannot be missed.
            addListener(pagListener)
            setAssetsPath("pag/my_creation_reward.pag")
            play()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.color_popup_my_creation_reward
    }

}

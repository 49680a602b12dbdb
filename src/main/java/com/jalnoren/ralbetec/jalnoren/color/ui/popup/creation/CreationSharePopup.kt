/*
 * A bottom popup that slides in from below and offers a close button and a share row. The view
 * binding is created lazily over the popup's content layout and first used in initPopup, where
 * both click listeners are attached. Share runs the onShared callback and then dismisses the
 * popup. The background is built in code as a vertical gradient with rounded top corners.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.popup.creation

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import com.jalnoren.color.color.R
import com.jalnoren.color.color.databinding.ColorPopupCreationShareTipsBinding
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.ralbetec.jalnoren.color.util.px
import com.lxj.xpopup.enums.PopupAnimation

class CreationSharePopup(context: Context, private val onShared: () -> Unit) :
    BaseXPopup(context) {

    /**
     * Lazy creation makes the view lookup happen on first use in initPopup, after the layout from
     * getLayoutId exists.
     */
    private val binding by lazy { ColorPopupCreationShareTipsBinding.bind(getView(R.id.popup_content_layout)) }

    init {
        setPopupAnimation(PopupAnimation.TranslateFromBottom)
    }

    override fun getLayoutId(): Int {
        return R.layout.color_popup_creation_share_tips
    }

    override fun initPopup(popupView: BaseXPopupView) {
        binding.apply {
            ivClose.setOnClickListener {
                // A second tap within 800 ms of the previous one is dropped, so a double tap
                // cannot dismiss or share twice.
                if (ClickUtils.isFastDoubleClick(it, 800)) return@setOnClickListener
                SoundManager.getInstance().playClick()
                dismiss()
            }
            llShare.setOnClickListener {
                if (ClickUtils.isFastDoubleClick(it, 800)) return@setOnClickListener
                SoundManager.getInstance().playClick()
                // The callback runs before dismiss, while the popup is still showing.
                onShared.invoke()
                dismiss()
            }

            // 背景
            vBg.background = GradientDrawable().apply {
                // The eight values are x/y radius pairs for each corner. The four 60 values round
                // the top two corners, and the zeros keep the bottom corners square.
                cornerRadii = floatArrayOf(
                    60f.px, 60f.px, 60f.px, 60f.px, // 左上、右上
                    0f, 0f, 0f, 0f // 右下、左下
                )
                // Five colours are spread evenly from top to bottom because of the TOP_BOTTOM
                // orientation.
                colors = intArrayOf(
                    Color.parseColor("#FFE4D6FF"), // 浅紫
                    Color.parseColor("#FFFFE9F5"), // 浅粉
                    Color.parseColor("#FFFFE9E8"), // 浅粉
                    Color.parseColor("#FFFFFFE5"), // 浅黄
                    Color.parseColor("#FFE3FFFA"), // 浅绿
                )
                orientation = GradientDrawable.Orientation.TOP_BOTTOM
            }
        }

    }

}

/*
 * Avatar picker that slides up from the bottom. selected starts as the avatar saved in
 * UserManager; taps in the grid replace it and reload the preview, and nothing is stored until
 * Done is tapped. Done saves the id, reports a confirmed choice, calls onAvatarChanged and
 * dismisses. Close reports an unconfirmed choice and dismisses without saving.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.popup.avatar

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.jalnoren.color.analytics.point.color.AioSettingPoint
import com.jalnoren.color.color.R
import com.jalnoren.color.color.databinding.ColorPopupAvatarChooseBinding
import com.jalnoren.color.managers.UserManager
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.ralbetec.jalnoren.color.constant.AvatarDataEnum
import com.jalnoren.ralbetec.jalnoren.color.util.toAutoSize
import com.lxj.xpopup.enums.PopupAnimation

/**
 * 选择头像：列表单选并预览，点完成保存到 UserManager 后回调
 */
class AvatarChoosePopup(context: Context, private val onAvatarChanged: () -> Unit) : BaseXPopup(context) {

    private lateinit var binding: ColorPopupAvatarChooseBinding
    private var selected: AvatarDataEnum = AvatarDataEnum.getAvatarData(UserManager.getAvatar())

    init {
        setShowShadow(false)
        canceledOnTouchOutside = false
        setPopupAnimation(PopupAnimation.TranslateAlphaFromBottom)
    }

    override fun getLayoutId(): Int = R.layout.color_popup_avatar_choose

    override fun initPopup(popupView: BaseXPopupView) {
        binding = ColorPopupAvatarChooseBinding.bind(getView<View>(R.id.popup_content_layout))
        val adapter = AvatarAdapter { _, item ->
            selected = item
            showPreview()
        }
        binding.rvList.layoutManager = GridLayoutManager(context, 4)
        binding.rvList.adapter = adapter
        val list = AvatarDataEnum.avatarDataList
        adapter.setNewData(list.toMutableList())
        // When the saved avatar is missing from avatarDataList, indexOf gives -1 and
        // coerceAtLeast(0) highlights the first cell instead, so -1 becomes 0, while selected
        // keeps the saved value.
        adapter.setSelectPosition(list.indexOf(selected).coerceAtLeast(0), false)
        showPreview()

        binding.flClose.setOnClickListener { v ->
            if (ClickUtils.isFastDoubleClick(v, 800)) return@setOnClickListener
            // The report carries the current selection even though that selection is discarded.
            AioSettingPoint.setAvatarReport(false, selected.id)
            dismiss()
        }
        binding.ivDone.setOnClickListener { v ->
            if (ClickUtils.isFastDoubleClick(v, 800)) return@setOnClickListener
            // Saved before the callback runs, so anything the callback reads from UserManager
            // already has the new id.
            UserManager.setAvatar(selected.id)
            AioSettingPoint.setAvatarReport(true, selected.id)
            onAvatarChanged()
            dismiss()
        }
    }

    private fun showPreview() {
        // The preview is decoded at 220, converted by toAutoSize, in both dimensions.
        Glide.with(binding.ivChooseAvatar)
            .load(selected.assetPath)
            .override(220.toAutoSize(), 220.toAutoSize())
            .into(binding.ivChooseAvatar)
    }
}

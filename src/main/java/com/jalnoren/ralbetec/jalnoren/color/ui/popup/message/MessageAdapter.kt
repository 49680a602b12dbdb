/*
 * Binds message items into list rows. Each row shows up to three avatars of the operating users, a
 * summary text built from those users and the total count, a relative time and a cover image.
 * Tapping a row hands a CreationOpenConsumer to ActivityManager to open the item's creation page,
 * and records a click point.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.popup.message

import android.app.Activity
import android.view.View
import android.widget.ImageView

import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.color.R
import com.jalnoren.color.color.databinding.ColorItemMessageItemBinding
import com.jalnoren.color.utils.ActivityManager
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.imageloader.KidsGlideImageLoader
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.ralbetec.jalnoren.color.constant.AvatarDataEnum
import com.jalnoren.ralbetec.jalnoren.color.data.bean.CommunityUserBean
import com.jalnoren.ralbetec.jalnoren.color.data.item.MessageDataItem
import com.jalnoren.ralbetec.jalnoren.color.util.CommunityHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

internal class MessageAdapter : BaseQuickAdapter<MessageDataItem, MessageAdapter.MessageViewHolder>(R.layout.color_item_message_item) {

    override fun setNewData(data: MutableList<MessageDataItem>?) {
        // A fresh ArrayList copy keeps later changes to the caller's list out of the adapter, and
        // a null list becomes empty.
        super.setNewData(if (data == null) arrayListOf() else ArrayList(data))
    }

    override fun convert(helper: MessageViewHolder, item: MessageDataItem?) {
        // A null item returns early, so the row keeps whatever its views showed before.
        item ?: return
        with(helper.binding) {
            handleAvatar(item, 0, this.avatarLayout1, this.ivHead1)
            handleAvatar(item, 1, this.avatarLayout2, this.ivHead2)
            handleAvatar(item, 2, this.avatarLayout3, this.ivHead3)
            tvMessage.text = with(CommunityHelper) { item.operateUsers.createSpannableText(0, 0, item.totalOperateNum) }
            tvTime.text = item.updateTimeAgo
            KidsGlideImageLoader.get().loadImage(ivTheme, item.coverUrl)
            root.setOnClickListener { view ->
                // Ignore repeated taps within 800 ms
                if (ClickUtils.isFastDoubleClick(view, 800L)) {
                    return@setOnClickListener
                }
                ActivityManager.getDefault().whenCurActAlive(CreationOpenConsumer<Activity>(item))
                AioClickPoint.communityMessageClick(item.publishID, item.totalOperateNum)
            }
        }
    }

    private fun handleAvatar(item: MessageDataItem, index: Int, avatarLayout: View, avatarImage: ImageView) {
        // Slot indexes 0 to 2 take the user at that position; with fewer users the extra slots are
        // hidden. For example, two users hide slot 2.
        val communityUserBean: CommunityUserBean? = item.operateUsers.getOrNull(index)
        if (communityUserBean == null) {
            avatarLayout.setVisible(false)
        } else {
            avatarLayout.setVisible(true)
            KidsGlideImageLoader.get().loadImage(avatarImage, AvatarDataEnum.getAvatarData(communityUserBean.headerID).assetPath)
        }
    }

    class MessageViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * The binding is built once per holder, so each convert reuses it instead of binding views
         * again.
         */
        val binding = ColorItemMessageItemBinding.bind(view)
    }
}

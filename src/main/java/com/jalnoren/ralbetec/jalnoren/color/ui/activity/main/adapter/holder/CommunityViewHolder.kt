/*
 * Shows a regular community creation as a card with a white rounded border, reusing the base
 * binding for text, avatar, like state and image. On each bind the content view is sized from the
 * item's image dimensions, and tapping the like icon toggles the like through the base class.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.adapter.holder

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.jalnoren.color.color.R
import com.jalnoren.color.color.databinding.ColorItemMainCommunityBinding
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.imageloader.glide.KidsImageView
import com.jalnoren.color.widgets.ColorLoadingView
import com.jalnoren.ralbetec.jalnoren.color.data.item.ColorCommunityItem
import com.jalnoren.ralbetec.jalnoren.color.ui.drawable.BorderDrawable
import com.jalnoren.ralbetec.jalnoren.color.util.px
import com.jalnoren.ralbetec.jalnoren.color.util.toAutoSize

/**
 * 画廊页面 展示的作品item
 */
class CommunityViewHolder(
    parent: ViewGroup,
) : BaseCommunityViewHolder(R.layout.color_item_main_community, parent) {
    val binding: ColorItemMainCommunityBinding =
        ColorItemMainCommunityBinding.bind(itemView)

    init {
        // The bordered background is built once per holder and reused across binds.
        itemView.background = BorderDrawable()
            .setColor(Color.WHITE)
            .setStroke(4.px, 0x26000000)
            .setCornerRadius(12f.px)
        //点击切换点赞状态
        binding.ivLike.setOnClickListener {
            // Taps within 800 ms are ignored; the new state is the inverse of the icon's selected
            // flag.
            if (ClickUtils.isFastDoubleClick(it, 800)) return@setOnClickListener
            setLike(!binding.ivLike.isSelected)
        }
        //取消软件绘制层
        if (binding.iv.layerType == View.LAYER_TYPE_SOFTWARE) {
            // Drops a software layer only when one is set.
            binding.iv.setLayerType(View.LAYER_TYPE_NONE, null)
        }
    }

    override fun onBindData(item: ColorCommunityItem) {
        super.onBindData(item)
        val spContent = binding.spContent
        if (spContent?.layoutParams is ViewGroup.LayoutParams) {
            val layoutParams = spContent.layoutParams
            // The content view takes the image width and the image height plus the auto-sized 100,
            // so a 300 by 400 image gives width 300 and height 400 plus that extra.
            layoutParams.width = item.imageWidth
            layoutParams.height = item.imageHeight + 100.toAutoSize()
            spContent.layoutParams = layoutParams
        }
    }

    /**
     * Each getter hands the base class a view from this binding.
     */
    override fun getIv(): ImageView {
        return binding.iv
    }

    override fun getLoading(): ColorLoadingView {
        return binding.loading
    }

    override fun getIvLike(): KidsImageView {
        return binding.ivLike
    }

    override fun getIvHead(): ImageView {
        return binding.ivHead
    }

    override fun getTvName(): TextView {
        return binding.tvName
    }

    override fun getTvNum(): TextView {
        return binding.tvNum
    }


}

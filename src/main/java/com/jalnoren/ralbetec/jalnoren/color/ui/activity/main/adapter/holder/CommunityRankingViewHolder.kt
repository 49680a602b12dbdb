/*
 * Shows a ranking creation as a card spanning the full width of a staggered grid. The constructor
 * sets the fixed look once: background image, full-span layout params, text sizes and image
 * background chosen by screen width, a circular avatar, and the like button with press scaling.
 * Each bind runs the base binding, then gives the creation image a constraint ratio matching the
 * item's dimensions. Zero like counts are allowed on bind, and the attach and detach hooks repeat
 * the base bus handling against the binding's views.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.jalnoren.color.color.R
import com.jalnoren.color.color.databinding.ColorItemMainRankingCommunityBinding
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.utils.KidsUIUtil
import com.jalnoren.color.utils.imageloader.glide.KidsImageView
import com.jalnoren.color.utils.kt.clickScale
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.CommunityLikeEvent
import com.jalnoren.color.widgets.ColorLoadingView
import com.jalnoren.ralbetec.jalnoren.color.data.item.ColorCommunityItem
import com.jalnoren.ralbetec.jalnoren.color.ui.view.like.setItemLike
import com.jalnoren.ralbetec.jalnoren.color.util.CommunityHelper
import com.bumptech.glide.Glide

/**
 * 画廊页面 排行榜展示的item
 */
class CommunityRankingViewHolder(parent: ViewGroup) :
    BaseCommunityViewHolder(R.layout.color_item_main_ranking_community, parent) {

    /**
     * Bound to the itemView the base constructor inflated from the ranking layout.
     */
    private val binding: ColorItemMainRankingCommunityBinding =
        ColorItemMainRankingCommunityBinding.bind(itemView)


    init {

        // The background drawable is loaded once per holder, not on each bind.
        Glide.with(binding.spContent).load(R.drawable.color_bg_community_rankings)
            .into(binding.spContent)

        //设置占据一行
        val layoutParamParent =
            StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        // Full span makes the card cover every column of the StaggeredGridLayoutManager; the new
        // params replace the inflated ones with WRAP_CONTENT in both directions.
        layoutParamParent.isFullSpan = true
        itemView.layoutParams = layoutParamParent

        //宽屏适配
        if (KidsUIUtil.isWideWithAutoLayout()) {
            // Wide layouts get the pad background and larger unit text sizes for name and count.
            binding.vImage.setBackgroundResource(R.drawable.color_bg_ranking_image_pad)
            binding.tvName.setUnitTextSize(56f)
            binding.tvNum.setUnitTextSize(52f)
        } else {
            // Other screens use the regular background and smaller sizes.
            binding.vImage.setBackgroundResource(R.drawable.color_bg_ranking_image)
            binding.tvName.setUnitTextSize(40f)
            binding.tvNum.setUnitTextSize(38f)
        }
        //设置圆角
        binding.ivHead.post {
            // Posted so it runs after layout, when the width is known; half the width gives a
            // circle, so a width of 80 yields radius 40.
            binding.ivHead.setRound(getIvHead().width / 2f)
        }
        //点击切换点赞状态
        binding.clButton.setOnClickListener {
            // Taps within 500 ms are ignored; the new state is the inverse of the like icon's
            // selected flag, so that flag is the source of truth.
            if (ClickUtils.isFastDoubleClick(it, 500)) return@setOnClickListener
            setLike(!binding.ivLike.isSelected)
        }

        //取消软件绘制层
        if (binding.iv.layerType == View.LAYER_TYPE_SOFTWARE) {
            // Drops a software layer only when one is set; other layer types stay unchanged.
            binding.iv.setLayerType(View.LAYER_TYPE_NONE, null)
        }

        //设置点击缩放效果
        binding.clButton.clickScale()


    }

    /**
     * The base bind runs first so the image request starts before the ratio changes.
     */
    override fun onBindData(item: ColorCommunityItem) {
        super.onBindData(item)
        val iv = binding.iv

        // Square images get "H,1:1"; others get width:height, so a 300 by 400 image gives
        // "300:400". Both branches act only on ConstraintLayout params.
        if (item.imageWidth == item.imageHeight) {
            //宽高相同
            if (iv?.layoutParams is ConstraintLayout.LayoutParams) {
                val layoutParams =
                    iv.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.dimensionRatio = "H,1:1"
                iv.layoutParams = layoutParams
            }
        } else {
            if (iv?.layoutParams is ConstraintLayout.LayoutParams) {
                val layoutParams =
                    iv.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.dimensionRatio = "${item.imageWidth}:${item.imageHeight}"
                iv.layoutParams = layoutParams
            }
        }
    }

    /**
     * Lets the bind show a zero like count; bus updates still format with zero disabled.
     */
    override fun enableZeroLike(): Boolean {
        return true
    }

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

    /**
     * Same matching and update as the base, reading the binding's views directly.
     */
    override fun onAttachedToWindow() {
        KidsRxBus.registerMain(this, CommunityLikeEvent::class.java) {
            if (itemDataCache?.creationId == it.creationId) {
                binding.tvNum.text =
                    CommunityHelper.getCommunityLikeCountString(it.likeNum, false)
                binding.ivLike.setItemLike(it.isLike)
            }
        }
    }

    /**
     * Paired with onAttachedToWindow so the subscription ends on detach.
     */
    override fun onDetachedFromWindow() {
        KidsRxBus.unregisterAll(this)
    }

}

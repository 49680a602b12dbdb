/*
 * A community creation card that draws a white rounded bordered background and wires its like
 * button. onBindData caches the item, sizes the card to the image plus 100.toAutoSize() in height,
 * and loads the avatar and creation image with Glide. A like click flips the icon through setLike,
 * which updates the repository and sends analytics. While the card is attached, CommunityLikeEvent
 * posts with a matching creationId update its count and icon. The owner calls onViewRecycled to
 * clear the main image request.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view.theme

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint
import com.jalnoren.color.color.R
import com.jalnoren.color.color.databinding.ColorViewThemeCommunityBinding
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.imageloader.KidsGlideImageLoader
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.CommunityLikeEvent
import com.jalnoren.ralbetec.jalnoren.color.data.item.ColorCommunityItem
import com.jalnoren.ralbetec.jalnoren.color.repository.MainCommunityRepository
import com.jalnoren.ralbetec.jalnoren.color.ui.drawable.BorderDrawable
import com.jalnoren.ralbetec.jalnoren.color.ui.view.like.setItemLike
import com.jalnoren.ralbetec.jalnoren.color.util.CommunityHelper
import com.jalnoren.ralbetec.jalnoren.color.util.getPx
import com.jalnoren.ralbetec.jalnoren.color.util.toAutoSize
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout

/**
 * @Description 社区Item布局
 */
class ThemeCommunityView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AutoConstraintLayout(context, attrs) {
    /**
     * Inflated with this view as parent, so the layout's children become this card's children.
     */
    val binding =
        ColorViewThemeCommunityBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Null until the first onBindData, and until then setLike does nothing.
     */
    private var itemDataCache: ColorCommunityItem? = null

    init {
        background =
            BorderDrawable()
                .setColor(Color.WHITE)
                .setStroke(4.getPx(), 0x26000000)
                .setCornerRadius(12f.getPx().toFloat())
        binding.ivLike.setOnClickListener {
            // A tap that ClickUtils judges to repeat within the 800 window is dropped, so one
            // quick double tap cannot like and unlike at once.
            if (ClickUtils.isFastDoubleClick(it, 800))
                return@setOnClickListener
            // 正向操作，点赞过就取消，反之亦然
            setLike(!binding.ivLike.isSelected)
        }
        if (binding.iv.layerType == View.LAYER_TYPE_SOFTWARE) {
            binding.iv.setLayerType(View.LAYER_TYPE_NONE, null)
        }
    }

    fun onBindData(item: ColorCommunityItem) {
        itemDataCache = item
        binding.ivLike.setItemLike(item.isLike, false)
        binding.tvNum.text = CommunityHelper.getCommunityLikeCountString(item.likeCount, false)
        // Before the card has layout params, its size is left as is; reassigning them makes the
        // new size take effect, e.g. a 300×400 image gives a 300-wide card 400 + 100.toAutoSize()
        // tall.
        layoutParams?.let {
            it.width = item.imageWidth
            it.height = item.imageHeight + 100.toAutoSize()
            layoutParams = it
        }

        // 展示loading
        binding.loading.setVisible(true)
        //设置用户名称
        binding.tvName.text = item.userNickname
        // 设置用户头像
        try {
            // Any exception while starting either request is logged; if the avatar load throws,
            // the creation image is not started and loading stays visible.
            Glide.with(binding.ivHead)
                .load(item.userAvatar.assetPath)
                .override(53.toAutoSize(), 54.toAutoSize())
                .into(binding.ivHead)
            loadCreationImage(item)
        } catch (e: Exception) {
            KidsLogUtil.printStackTrace(e, true)
        }
    }

    /**
     * Updates only the icon; the count text changes when a CommunityLikeEvent for this creation
     * arrives.
     */
    internal fun setLike(isLike: Boolean) {
        itemDataCache?.let { item ->
            binding.ivLike.setItemLike(isLike)
            // 更新点赞数据
            MainCommunityRepository.handleLikeAction(item.creationId, isLike)
            // 用户点击操作事件上报
            MainSharjahPoint.communityPageAction(item.themeId, "点赞", item.creationId)
            AioClickPoint.communityCreationClick("点赞", item.creationId)
        }
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 注册点赞事件
        KidsRxBus.registerMain(this, CommunityLikeEvent::class.java) {
            // Every attached card gets every event, so the creationId check keeps each card to its
            // own creation.
            if (itemDataCache?.creationId == it.creationId) {
                binding.tvNum.text = CommunityHelper.getCommunityLikeCountString(it.likeNum, false)
                binding.ivLike.setItemLike(it.isLike)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 注销点赞事件
        KidsRxBus.unregisterAll(this)
    }

    private fun loadCreationImage(item: ColorCommunityItem) {
        binding.iv.setImageDrawable(null)
        val finalPath = item.themeUrl
        // The tag records which path is current, so a late result for an earlier bind does not
        // hide the loading view for a newer item.
        binding.iv.tag = finalPath
        // 通过Glide方式实现展示
        var build = Glide.with(binding.iv)
            .load(finalPath)
            .override(item.imageWidth, item.imageHeight)
            .placeholder(R.drawable.color_img_default)
            .error(R.drawable.color_img_default)
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    if (finalPath == binding.iv.tag)
                        binding.loading.setVisible(false)
                    // Returning false lets Glide still put the drawable, or the error placeholder,
                    // into the view.
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    binding.loading.setVisible(false)
                    return false
                }
            })
        if (KidsGlideImageLoader.isLoadRGB_565()) {
            // RGB_565 uses 2 bytes per pixel instead of 4, which halves bitmap memory but gives up
            // alpha.
            build = build.format(DecodeFormat.PREFER_RGB_565)
        }
        build.into(binding.iv)
    }

    /**
     * 释放资源
     */
    fun onViewRecycled() {
        // Cancels any pending load for the image and releases its bitmap, so a reused card does
        // not show the old creation.
        Glide.with(binding.iv).clear(binding.iv)
    }
}

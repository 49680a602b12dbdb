/*
 * Binds one published-creation card. It sizes the image and loads it with Glide, showing a loading
 * view until the load succeeds or fails. It also shows the remaining time and like count, and
 * sends like taps to MainCommunityRepository. While attached, the holder subscribes to three
 * KidsRxBus like events with itself as owner. Each subscriber checks the current item's
 * creationId. The adapter must call onViewAttachedToWindow and onViewDetachedFromWindow by hand,
 * or subscriptions are never added or never removed.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.popup.creation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import com.jalnoren.color.color.R
import com.jalnoren.color.color.databinding.ColorItemMyCreationBinding
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.drawable.KidsDrawableUtil
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.CommunityLikeEvent
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.ralbetec.jalnoren.color.data.event.CreationItemLikeNumEvent
import com.jalnoren.ralbetec.jalnoren.color.data.item.MyPublishedCreationItem
import com.jalnoren.ralbetec.jalnoren.color.repository.MainCommunityRepository
import com.jalnoren.ralbetec.jalnoren.color.ui.view.like.setCreationLike
import com.jalnoren.ralbetec.jalnoren.color.util.CommunityHelper
import com.jalnoren.ralbetec.jalnoren.color.util.px
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter4.viewholder.QuickViewHolder

/**
 * 我的创作已发布页面 item 可复用的样式, 包含刷新点赞数等功能
 */
class MyPublishedCreationViewHolder(parent: ViewGroup) :
    QuickViewHolder(R.layout.color_item_my_creation, parent) {

    /**
     * This is null until the first bind, and subscribers ignore events until then. Subscribers
     * read it when an event arrives, so after a rebind they follow the new creation.
     */
    private var item: MyPublishedCreationItem? = null
    private val binding = ColorItemMyCreationBinding.bind(itemView)

    init {
        itemView.apply {
            // Draws a frame 4.px wide in translucent black with rounded corners. The image is
            // inset to sit inside this frame.
            background = KidsDrawableUtil.newBuilder()
                .borderSize(4.px)
                .borderColor(0x26000000)
                .corners(12f.px)
                .build()
        }

        binding.run {
            // These offsets are set once when the holder is created, so they stay the same across
            // rebinds.
            ivLike.translationX = (-15f).px
            tvNum.translationX = (-15f).px
            ivLike.translationY = 23f.px
            tvNum.translationY = 23f.px
            llTime.background = KidsDrawableUtil.newBuilder()
                .view(llTime)
                .color(Color.parseColor("#80000000"))
                .cornerTopEnd(10f.px)
                .cornerBottomStart(10f.px)
                .build()

            // This vertical gradient runs from the top of the text to one line height down. CLAMP
            // keeps the end colour below that point. lineHeight is read only here, so a later
            // change to the text size does not resize the gradient.
            tvInc.paint.shader = LinearGradient(
                0f, 0f, 0f, tvInc.lineHeight.toFloat(),
                intArrayOf(
                    Color.parseColor("#FFFFBA25"),
                    Color.parseColor("#FFFF6034"),
                ),
                floatArrayOf(0f, 1f),
                Shader.TileMode.CLAMP
            )
        }
    }

    fun onBindViewData(item: MyPublishedCreationItem) {
        this.item = item
        binding.ivImage.run {
            val params: ViewGroup.LayoutParams? = layoutParams
            if (params != null) {
                params.apply {
                    // The image shrinks by 8.px, twice the 4.px border, so the frame shows on
                    // every side. For example, if 8.px is 24 and itemWidth is 300, the width
                    // becomes 276.
                    width = item.itemWidth - 8.px
                    height = item.itemHeight - 8.px
                }
                layoutParams = params
            }
        }
        binding.apply {
            // The loading view is shown again on every bind. Either Glide callback below hides it.
            loadingView.setVisible(true)
            tvTime.text = item.remainTimeFormat
            tvNum.text = DiffLikeNumManager.getAvailableLikeNumText(item)
            ivImage.tag = item.creationPath
            ivLike.apply {
                // The stored like state is shown without animation, because binding is not a user
                // action.
                setCreationLike(isLike = item.isLike, animEnable = false)
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // A second tap within 800 ms of the last one is ignored.
                        if (ClickUtils.isFastDoubleClick(v, 800)) {
                            return
                        }
                        SoundManager.getInstance().playClick()
                        // The new state is the opposite of the icon's selected flag. The icon is
                        // updated before the repository is called.
                        val isLike = !isSelected
                        setCreationLike(isLike)
                        MainCommunityRepository.handleLikeAction(item.creationId, isLike)
                    }
                })
            }
            val defaultImage = R.drawable.color_img_default
            Glide.with(ivImage)
                .load(item.creationPath)
                .error(defaultImage)
                .placeholder(defaultImage)
                .addListener(object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable?>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        loadingView.setVisible(false)
                        // Returning false lets Glide still put the loaded drawable into ivImage.
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable?>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        loadingView.setVisible(false)
                        // Returning false lets Glide still show the error drawable.
                        return false
                    }
                })
                .into(ivImage)
        }
    }

    /**
     * 注意这个方法必须手动调用
     */
    fun onViewAttachedToWindow() {
        registerRecommendItemLike()
        registerCommunityLike()
        registerCommunityItemLikeChanged()
    }

    private fun registerRecommendItemLike() {
        KidsRxBus.registerMain(
            this,
            CreationItemLikeNumEvent::class.java
        ) { event ->
            item?.let {
                // The payload maps creationId to a text. A missing key gives null, and updateAnim
                // ignores null.
                val likeText = event.payload[it.creationId]
                updateAnim(it, likeText)
            }
        }
    }

    private fun updateAnim(item: MyPublishedCreationItem, likeText: String?) {
        // If the text is null or empty, nothing happens and the stored increase is not cleared.
        if (likeText.isNullOrEmpty()) return
        DiffLikeNumManager.clearUpdateLikeNum(item.creationId)
        binding.apply {
            tvInc.text = likeText
            val animSet = AnimatorSet()
            // The steps run in order: 330 ms to show tvInc, 500 ms to rise by 80.px, then 500 ms
            // to fade out. That is 1330 ms in total before tvNum changes.
            animSet.playSequentially(
                ValueAnimator.ofInt(0, 1).apply {
                    duration = 330
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationEnd(animation: Animator) {
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }

                        override fun onAnimationStart(animation: Animator) {
                            // Alpha and translation are reset here, because a previous run leaves
                            // tvInc faded out and 80.px up.
                            tvInc.alpha = 1f
                            tvInc.translationY = 0f
                            tvInc.setVisible(true)
                        }
                    })
                },
                ObjectAnimator.ofFloat(
                    tvInc,
                    "translationY",
                    0f,
                    (-80f).px
                ).setDuration(500),
                ObjectAnimator.ofFloat(
                    tvInc,
                    "alpha",
                    1f, 0f
                ).apply {
                    duration = 500
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationEnd(animation: Animator) {
                            tvInc.setVisible(false)
                            // When the fade ends, the count is rebuilt from item.likeNum and
                            // animated into tvNum.
                            tvNum.startTextChanged(
                                CommunityHelper.getCommunityLikeCountString(
                                    item.likeNum,
                                    needZero = false
                                )
                            )
                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }

                        override fun onAnimationStart(animation: Animator) {
                        }
                    })
                },
            )
            animSet.start()
        }
    }

    private fun registerCommunityLike() {
        KidsRxBus.registerMain(this, CommunityLikeEvent::class.java) { event ->
            if (item?.creationId == event.creationId) {
                // The event carries both the count and the like state, so both are applied
                // directly without animation.
                binding.tvNum.text = CommunityHelper.getCommunityLikeCountString(event.likeNum, needZero = false)
                binding.ivLike.setCreationLike(event.isLike, animEnable = false)
            }
        }
    }

    private fun registerCommunityItemLikeChanged() {
        KidsRxBus.registerMain<String>(
            this, KidsEvent.COMMUNITY_ITEM_LIKE_CHANGED
        ) { creationId ->
            item?.takeIf { it.creationId == creationId }?.let {
                // The text is recomputed from DiffLikeNumManager for this item, not taken from the
                // event.
                binding.tvNum.text = DiffLikeNumManager.getAvailableLikeNumText(it)
            }
        }
    }

    /**
     * 注意这个方法必须手动调用
     */
    fun onViewDetachedFromWindow() {
        // Removes every subscription owned by this holder, including the three added in
        // onViewAttachedToWindow.
        KidsRxBus.unregisterAll(this)
    }

}

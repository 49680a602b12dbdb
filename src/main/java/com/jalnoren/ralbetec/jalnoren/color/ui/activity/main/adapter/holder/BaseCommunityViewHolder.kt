/*
 * Binds one community creation into a card: it caches the item, shows its like state, like count,
 * nickname and avatar, and loads the creation image with Glide behind a loading indicator.
 * Subclasses supply the views through the abstract getters and may widen zero-like display, while
 * this class owns the binding order and the image load. While attached, like events from the bus
 * for the same creation update the card; detaching drops those subscriptions. Clicks reach
 * setLike, which depends on onBindData having cached an item and otherwise does nothing.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.adapter.holder

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.LayoutRes

import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint
import com.jalnoren.color.color.R
import com.jalnoren.color.utils.UIUtil
import com.jalnoren.color.utils.imageloader.glide.KidsImageView
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.CommunityLikeEvent
import com.jalnoren.color.widgets.ColorLoadingView
import com.jalnoren.ralbetec.jalnoren.color.data.item.ColorCommunityItem
import com.jalnoren.ralbetec.jalnoren.color.repository.MainCommunityRepository
import com.jalnoren.ralbetec.jalnoren.color.ui.view.like.setItemLike
import com.jalnoren.ralbetec.jalnoren.color.util.CommunityHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter4.viewholder.QuickViewHolder

/**
 * 画廊页面 展示的item基类，用于管理通用的逻辑
 */
abstract class BaseCommunityViewHolder(@LayoutRes layoutResId: Int, parent: ViewGroup) :
    QuickViewHolder(layoutResId, parent) {

    //当前绑定的数据，用于点击事件获取数据
    protected var itemDataCache: ColorCommunityItem? = null

    /**
     * Subclasses return views from their binding; every bind and bus event calls these getters
     * again rather than holding the views.
     */
    protected abstract fun getIv(): ImageView

    protected abstract fun getLoading(): ColorLoadingView

    protected abstract fun getIvLike(): KidsImageView

    protected abstract fun getIvHead(): ImageView

    protected abstract fun getTvName(): TextView

    protected abstract fun getTvNum(): TextView

    //加载创作页中的图片
    private fun loadCreationImage(item: ColorCommunityItem) {
        // Any exception while building or starting the request is logged and not rethrown, so the
        // card keeps the state onBindData already set.
        try {
            //先设置为空白，并用tag记录当前要加载的地址，防止复用时错乱
            getIv().setImageDrawable(null)
            // The source theme URL wins when non-empty; with sourceThemeUrl "" and themeUrl "a",
            // "a" is loaded.
            val finalPath =
                if (item.sourceThemeUrl.isNotEmpty()) item.sourceThemeUrl else item.themeUrl
            // The tag marks which path this binding wants, so a late callback from a previous
            // item's request can be told apart after the holder is rebound.
            getIv().tag = finalPath
            // The image is decoded at the item's own width and height rather than the view's
            // measured size, with one drawable serving as both placeholder and error image.
            var requestOptions =
                Glide.with(getIv()).load(finalPath).override(item.imageWidth, item.imageHeight)
                    .placeholder(R.drawable.color_img_default)
                    .error(R.drawable.color_img_default)
            // Low-end devices decode as RGB_565, two bytes per pixel instead of four for
            // ARGB_8888.
            if (UIUtil.isLowDevice()) {
                requestOptions = requestOptions.format(DecodeFormat.PREFER_RGB_565)
            }
            requestOptions.listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean,
                ): Boolean {
                    // Failure hides the loading indicator without the tag check; returning false
                    // lets Glide show the error drawable.
                    getLoading().setVisible(false)
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean,
                ): Boolean {
                    //仅当前绑定的图片加载完成时才隐藏loading
                    val pathTmp = getIv().tag
                    // Only the request whose path still matches the tag hides loading, so a
                    // rebound card keeps its indicator until its own image arrives.
                    if (finalPath == pathTmp) {
                        getLoading().setVisible(false)
                    }
                    // Returning false lets Glide set the drawable on the view as usual.
                    return false
                }
            }).into(getIv())
        } catch (e: Exception) {
            KidsLogUtil.printStackTrace(e, true)
        }
    }

    //加载创作页中的头像
    private fun loadHeadImage(item: ColorCommunityItem) {
        try {
            // The avatar is always decoded as RGB_565, with no tag guard or placeholder.
            Glide.with(getIvHead())
                .load(item.userAvatar.assetPath)
                .format(DecodeFormat.PREFER_RGB_565)
                .into(getIvHead())
        } catch (e: Exception) {
            KidsLogUtil.printStackTrace(e, true)
        }
    }

    /**
     * The item is cached first so clicks and bus events see the new creation, and loading is shown
     * before the image request so the listener can hide it.
     */
    open fun onBindData(item: ColorCommunityItem) {
        itemDataCache = item
        //默认状态
        getIvLike().setItemLike(item.isLike, false)
        //点赞数
        getTvNum().text =
            CommunityHelper.getCommunityLikeCountString(item.likeCount, enableZeroLike())
        //显示loading
        getLoading().setVisible(true)
        //设置名字
        getTvName().text = item.userNickname
        //设置头像
        loadHeadImage(item)
        //设置创作图片
        loadCreationImage(item)
        //设置测试信息
        CommunityHelper.setupDebugText(this, item)


    }

    /**
     * Only events whose creationId matches the cached item change the card; their count is
     * formatted with zero likes disabled, whatever enableZeroLike returns.
     */
    open fun onAttachedToWindow() {
        KidsRxBus.registerMain(this, CommunityLikeEvent::class.java) {
            if (itemDataCache?.creationId == it.creationId) {
                getTvNum().text =
                    CommunityHelper.getCommunityLikeCountString(it.likeNum, false)
                getIvLike().setItemLike(it.isLike)
            }
        }
    }

    //是否允许0点赞
    protected open fun enableZeroLike() = false

    /**
     * Removes every subscription registered with this holder as the key, including the one from
     * onAttachedToWindow.
     */
    open fun onDetachedFromWindow() {
        KidsRxBus.unregisterAll(this)
    }


    /**
     * Returns early before the first bind. The icon changes at once, then the repository is told,
     * then both analytics points record the same label whether liking or unliking.
     */
    protected fun setLike(isLike: Boolean) {
        val item = itemDataCache ?: return
        getIvLike().setItemLike(isLike)
        MainCommunityRepository.handleLikeAction(item.creationId, isLike)
        //埋点
        MainSharjahPoint.communityPageAction(item.themeId, "点赞", item.creationId)
        AioClickPoint.communityCreationClick("点赞", item.creationId)
    }

    /**
     * Cancels the creation image request and clears its view; the avatar request is left alone.
     */
    fun onViewRecycled() {
        try {
            Glide.with(getIv()).clear(getIv())
        } catch (e: Exception) {
        }
    }
}

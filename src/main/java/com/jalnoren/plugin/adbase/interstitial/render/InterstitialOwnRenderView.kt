/*
 * Renders a self-served interstitial ad into one inflated layout, as a video, an irregular image
 * or a normal image. showNative drives the flow: after the base call, initConfig reads the
 * placement config and the content to pick the type, handleBottomBtn sets up the bottom button,
 * and then either handleVideo or handleImage fills the view. The fields type, isFullClick and
 * isNoOperate set along the way are later read by the overridden getters that return click, logo
 * and close views. Both media branches size the ad container through computeWHByRadio, which fits
 * the media's aspect ratio into a box derived from the horizontal screen size.
 */
package com.jalnoren.plugin.adbase.interstitial.render

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalnoren.plugin.adbase.IAdLog
import com.jalnoren.plugin.adbase.R
import com.jalnoren.plugin.adbase.constant.AdConst
import com.jalnoren.plugin.adbase.databinding.AdbaseRenderViewOwnInsertNormalBinding
import com.jalnoren.utils.KidsUIUtil
import com.jalnoren.utils.UIUtil
import com.jalnoren.utils.imageloader.KidsGlideImageLoader
import com.jalnoren.utils.kt.setVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.BaseNativeView
import com.ralbetec.jalnoren.ad.core.CoreErrorCode
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener
import com.ralbetec.jalnoren.ad.core.MediaInterface
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement
import com.ralbetec.jalnoren.ad.strategy.api.JalnoRenAdStrategy
import com.superdo.magina.autolayout.AutoLayout
import com.superdo.magina.autolayout.util.LayoutUtil

class InterstitialOwnRenderView: BaseNativeView(), IAdLog {

    /**
     * Last size computed by handleVideo, already passed through LayoutUtil.getUnitSize.
     */
    private var curVideoHeight = 0
    private var curVideoWidth = 0

    /**
     * Starts as NORMAL_IMAGE and is overwritten in initConfig only for video or irregular-image
     * content, so a reused instance otherwise keeps the previous ad's type.
     */
    private var type = AdConst.AdPcInsertResourceType.NORMAL_IMAGE
    private var isFullClick = false

    /**
     * Set to true in handleBottomBtn for NoOperate content; nothing in this class sets it back to
     * false.
     */
    private var isNoOperate = false

    /**
     * Inflated on first access from the module context with no parent, so getLayout, the getters
     * and the handlers all work on the same view tree.
     */
    private val binding by lazy { AdbaseRenderViewOwnInsertNormalBinding.inflate(LayoutInflater.from(BBModuleManager.getContext())) }

    override fun showNative(n: AdParam.Native?, bean: AdNativeBean?, group: ViewGroup?, listener: IBaseNativeViewListener?) {
        val autoClose = n?.isAutoClose ?: false
        log("showNative autoClose %s %s", autoClose, group?.parent)
        super.showNative(n, bean, group, listener)
        // With autoClose on, the click listener is removed from group's parent when it is a
        // LinearLayout, so taps outside the ad no longer reach that listener.
        if (autoClose) {
            (group?.parent as? LinearLayout)?.setOnClickListener(null)
        }
        // initConfig must run before the branch below, because type chooses between video and
        // image; handleBottomBtn runs first so isNoOperate is set before getClickViewList is read.
        initConfig(bean)
        bean?.run {
            handleBottomBtn(this)
            if (type == AdConst.AdPcInsertResourceType.VIDEO) {
                handleVideo(this)
            } else {
                handleImage(this, listener)
            }
        }
    }

    /**
     * 适配视图
     *
     * @return 需要计算宽高的视图组
     */
    override fun getLayout(): ViewGroup {
        return binding.root
    }

    /**
     * 点击区域
     *
     * @return 可点击的视图
     */
    override fun getClickViewList(): MutableList<View> {
        // Only the button is clickable unless full-view click is enabled and the ad is not
        // NoOperate; for example isFullClick true with isNoOperate false adds ivImg as a second
        // click target.
        return if (!isFullClick || isNoOperate) mutableListOf(binding.ivClickBtn)
        else mutableListOf(binding.ivClickBtn, binding.ivImg)
    }

    /**
     * 关闭区域
     *
     * @return 所有关闭按钮
     */
    override fun getCloseViewList(): MutableList<View> {
        return mutableListOf(binding.ivClose)
    }

    /**
     * sdk使用的logo资源
     *
     * @return 返回id
     */
    override fun getLogoRes(): Int {
        return R.drawable.adbase_native_ad_tag
    }

    /**
     * 自己适配的logo控件
     *
     * @return logo控件
     */
    override fun getLogoView(): ImageView {
        // Depends on type, so it returns the right logo view only after initConfig has run for the
        // current ad.
        return if (type == AdConst.AdPcInsertResourceType.VIDEO) {
            binding.adTipIvVideo
        } else {
            binding.adTipIv
        }
    }

    /**
     * 视频重播按钮
     *
     * @return 视频重播的视图
     */
    override fun getReplayView(): View {
        return binding.llVideoControl
    }

    /**
     * 视频视图
     *
     * @return 已经适配大小的视频控件
     */
    override fun getVideoLayout(): ViewGroup {
        return binding.llVideo
    }

    /**
     * 视频进度更新
     *
     * @return 回调进度和状态
     */
    override fun getMediaInterface(): MediaInterface {
        // A new listener object is built on each call; onPrepared hides the completion group and
        // onComplete shows it again, so it appears only after playback ends.
        return object : MediaInterface {
            override fun onPrepared(width: Int, height: Int) {
                log("onPrepared")
                binding.videoCompleteGroup.setVisible(false)
            }

            override fun onUpdated(process: Int) {
                log("onUpdated")
            }

            override fun onComplete(status: Int) {
                log("onComplete")
                binding.videoCompleteGroup.setVisible(true)
            }

            override fun onError(what: Int, extra: Int) {
                log("onError")
                // On a player error the video views are dropped and the default background is
                // shown in their place.
                binding.llVideo.removeAllViews()
                binding.llVideo.background = UIUtil.getDrawable(R.drawable.adbase_pc_insert_default_bg)
            }
        }
    }

    override fun subTag(): String {
        return "直客插屏"
    }

    /**
     * 初始化配置
     *
     * @param bean 数据
     */
    private fun initConfig(bean: AdNativeBean?) {
        val config = JalnoRenAdStrategy.getBPlacementConfig("21")
        isFullClick = config?.interstitialFullViewClick ?: false
        // Video takes precedence over irregular image when the content reports both.
        type = when {
            bean?.content?.isHasVideo == true -> AdConst.AdPcInsertResourceType.VIDEO
            bean?.content?.isIrregularImage == true -> AdConst.AdPcInsertResourceType.IRREGULAR_IMAGE
            else -> type
        }
        val isShowClose = JalnoRenAdStrategy.getBPlacementConfig("21").nativeShowClose
        log("initConfig >> type = %s isFullClick = %s", type, isFullClick)
    }

    /**
     * 处理图片
     *
     * @param bean 数据
     */
    private fun handleImage(bean: AdNativeBean, listener: IBaseNativeViewListener?) {
        val content = bean.content ?: return
        // Rounding, center crop and the mask apply only to normal images; irregular images keep
        // the layout's own settings.
        if (type == AdConst.AdPcInsertResourceType.NORMAL_IMAGE) {
            binding.ivImg.setRound(LayoutUtil.getUnitSize(34f))
            binding.ivImg.scaleType = ImageView.ScaleType.CENTER_CROP
        }
        binding.vMask.setVisible(type == AdConst.AdPcInsertResourceType.NORMAL_IMAGE)
        val imgUrl = content.imgList?.firstOrNull()
        log("处理图片渲染 url = %s", imgUrl)
        binding.videoGroup.setVisible(false)
        binding.imageGroup.setVisible(true)
        // With no image URL the image group is still shown, but nothing is loaded and no event or
        // failure is reported.
        val url = content.imgList?.firstOrNull() ?: return
        Glide.with(binding.ivImg)
            .load(url)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    // Reports error 50004 to the listener; returning false lets Glide continue its
                    // usual failure handling.
                    listener?.onAdRenderFail(
                        50004,
                        CoreErrorCode.getErrorMessage(50004, "图片加载失败")
                    )
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    li("自适应图片，加载 = %s_%s", resource?.intrinsicWidth, resource?.intrinsicHeight)
                    // The container is resized only for a drawable with positive intrinsic size,
                    // which also keeps computeWHByRadio from dividing by zero.
                    if (resource != null && resource.intrinsicWidth > 0 && resource.intrinsicHeight > 0) {
                        val wh = computeWHByRadio(resource.intrinsicWidth, resource.intrinsicHeight)
                        // A detached container returns before the delayed onEventCallBack is
                        // posted, so no event fires in that case.
                        if (!binding.adContainer.isAttachedToWindow) {
                            lw("自适应图片，失败，detach")
                            return false
                        }
                        log("自适应图片，适配后 = %s_%s", wh.first, wh.second)
                        binding.adContainer.apply {
                            layoutParams?.run {
                                // Only ConstraintLayout params are changed; assigning them back
                                // makes the view apply the new size.
                                if (this is ConstraintLayout.LayoutParams) {
                                    this.width = wh.first
                                    this.height = wh.second
                                    layoutParams = this
                                }
                            }
                        }
                    }
                    // The event fires 100 ms after the image is ready, even when the resize was
                    // skipped for a missing size.
                    binding.adContainer.postDelayed({
                        listener?.onEventCallBack(1)
                    },100)
                    return false
                }
            }).into(binding.ivImg)
    }

    /**
     * 处理底部按钮图片
     */
    private fun handleBottomBtn(bean: AdNativeBean) {
        // NoOperate content hides the button and marks the ad as not clickable, which limits
        // getClickViewList to the hidden button.
        if (TextUtils.equals(bean.content?.invokeTypeCode, "NoOperate")) {//不可点击
            log("底部按钮，不展示")
            isNoOperate = true
            binding.ivClickBtn.setVisible(false)
            return
        }
        val adUnit = bean.content?.`object`
        // Non-own data or an empty btnPic leaves the button image defined in the layout.
        if (adUnit !is AdPlacement.AdUnit.AdOwnData) return
        if (TextUtils.isEmpty(adUnit.btnPic)) return
        val url = adUnit.btnPic
        // The URL is passed twice, with the default button drawable as the last argument.
        KidsGlideImageLoader.get().loadImage(binding.ivClickBtn, url, url, R.drawable.adbase_own_pc_click_btn)
    }

    /**
     * 处理视频
     *
     * @param bean 数据
     */
    private fun handleVideo(bean: AdNativeBean) {
        val content = bean.content ?: return
        // As on the image path, the container is resized only when the content reports a positive
        // videoWidth and videoHeigth; otherwise the layout keeps its default size.
        if (content.videoWidth > 0 && content.videoHeigth > 0) computeWHByRadio(content.videoWidth, content.videoHeigth).let {
            curVideoWidth = it.first
            curVideoHeight = it.second
            binding.adContainer.apply {
                layoutParams?.run {
                    if (this is ConstraintLayout.LayoutParams) {
                        this.width = it.first
                        this.height = it.second
                        layoutParams = this
                    }
                }
            }
        }
        log("处理视频渲染")
        binding.imageGroup.setVisible(false)
        binding.videoGroup.setVisible(true)
        // The video area is rounded by the same unit size as normal images.
        binding.llVideo.setRound(LayoutUtil.getUnitSize(34f))
    }

    /**
     * Fits width:height into a box 68% of the screen width by 70% of the screen height less 200
     * units. With 2000×1200 and a unit size of 1, the box is 1360×700; a 1600×900 image needs
     * height 1360*900/1600=765>700, so the width becomes 1600*700/900=1244, giving 1244×700.
     * Callers pass only positive sizes.
     */
    private fun computeWHByRadio(width: Int, height: Int): Pair<Int, Int> {
        val screenWidth = KidsUIUtil.getHorizontalScreenWidth()
        val screenHeight = KidsUIUtil.getHorizontalScreenHeight()
        val useHeight = screenHeight - 200 * AutoLayout.getUnitSize()
        log("onResourceReady 屏幕: $screenWidth*$screenHeight => height = $useHeight")
        var comWidth = (screenWidth * 0.68f).toInt()
        var comHeight = (useHeight * 0.7f).toInt()
        // Landscape media is scaled to the box width first and portrait media to the box height;
        // the other side is recomputed if it overflows. A 600×1000 image in the box above gives
        // 420×700.
        if (width >= height) {
            val needHeight = comWidth * height / width
            if (needHeight > comHeight) {
                comWidth = width * comHeight / height
            } else {
                comHeight = needHeight
            }
        } else {
            val needWidth = width * comHeight / height
            if (needWidth > comWidth) {
                comHeight = height * comWidth / width
            } else {
                comWidth = needWidth
            }
        }
        // The fitted size is converted through LayoutUtil.getUnitSize before it is returned, and
        // the results are truncated to ints.
        val realWidth = LayoutUtil.getUnitSize(comWidth).toInt()
        val realHeight = LayoutUtil.getUnitSize(comHeight).toInt()
        log("onResourceReady 计算图片最终: $realWidth*$realHeight")
        return Pair(realWidth, realHeight)
    }

}

/*
 * Renders a banner ad into one lazily inflated layout. showNative runs the base setup, then
 * renderContent hides the media views and picks one path: an in-app H5 page in a WebView, or one
 * big image for own-provider ads. After that, own-data ads get their tag and content area resized.
 * destroyNative releases the WebView and clears its container. The logging overrides send every
 * message through LogHelper under the "BannerRender" sub tag.
 */
package com.jalnoren.plugin.adbase.banner.render

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.jalnoren.plugin.adbase.AdDataHelper
import com.jalnoren.plugin.adbase.AdLogTags
import com.jalnoren.plugin.adbase.IAdLog
import com.jalnoren.plugin.adbase.databinding.AdbaseViewOwnBannerBinding
import com.jalnoren.plugin.adbase.h5.WebViewProvider
import com.jalnoren.plugin.adbase.utils.isBannerInAppH5
import com.jalnoren.plugin.adbase.utils.isOwn
import com.jalnoren.plugin.adbase.utils.toAutoSize
import com.jalnoren.service.api.webview.IBaseWebView
import com.jalnoren.utils.ActivityManager
import com.jalnoren.utils.kt.setVisible
import com.jalnoren.utils.log.KidsLogTag
import com.jalnoren.utils.log.KidsLogUtil
import com.jalnoren.utils.log.LogHelper
import com.ralbetec.android.util.DeviceUtils
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.BaseNativeView
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement
import com.ralbetec.jalnoren.core.image.ImageLoaderManager
import com.ralbetec.jalnoren.core.image.listener.BitmapLoaderListener
import com.superdo.magina.autolayout.util.LayoutUtil
import org.json.JSONObject

/**
 * 横幅广告渲染
 */
class OwnNativeBannerRenderView(private val context: Context) : BaseNativeView(), IAdLog {

    /**
     * Inflation happens on first access, using the constructor's context. getLayout,
     * getVideoLayout, the render methods and destroyNative all share this single binding.
     */
    private val binding by lazy {
        LayoutInflater.from(context).let {
            AdbaseViewOwnBannerBinding.inflate(it)
        }
    }

    /**
     * 广告角标
     */
    private fun renderAdTag() {
        // The cast needs the tag's parent to give MarginLayoutParams, or it throws. Unlike
        // showNative, there is no check here.
        binding.adTipIv.apply {
            (layoutParams as ViewGroup.MarginLayoutParams).apply {
                // This gives a 70 by 30 tag with 15 side margins. For own data, showNative later
                // overwrites the width, height and right margin, but the left margin of 15 stays.
                width = LayoutUtil.float2Int(70f)
                height = LayoutUtil.float2Int(30f)
                leftMargin = LayoutUtil.float2Int(15f)
                rightMargin = LayoutUtil.float2Int(15f)
            }.let { layoutParams = it }
        }
    }

    /**
     * 渲染内容：优先级  直客-app内H5广告 >直客广告
     */
    private fun renderContent(adNativeBean: AdNativeBean?, callback: IBaseNativeViewListener?) {
        log("渲染广告内容")
        binding.apply {
            // All three media views are hidden first, so only the branch chosen below turns one
            // back on.
            bigImageIv.setVisible(false)
            iconIv.setVisible(false)
            llVideo.setVisible(false)
        }
        adNativeBean?.content?.apply {
            val adInfo = this.`object`
            // In-app H5 takes priority over the image. It returns early, so renderAdTag is skipped
            // on this path.
            if (isBannerInAppH5(this) && adInfo is AdPlacement.AdUnit.AdOwnData) {
                log("renderContent#inAppH5")
                renderInAppH5(adInfo)
                return
            } else {
                // Only the first image is used. A null or empty list becomes "", which reports a
                // render failure below.
                val imgUrl = imgList?.firstOrNull() ?: ""
                if (adNativeBean.adProviderType.isOwn) {
                    //直客
                    if (imgUrl.isNotEmpty()) {
                        log("渲染直客大图 url = %s", imgUrl)
                        binding.bigImageIv.setVisible(true)
                        // The load is asynchronous. On error it hides the image and reports
                        // failure through AdDataHelper. A successful load with a null bitmap
                        // leaves the view visible but empty.
                        ImageLoaderManager.getInstance()
                                .loadBitmap(binding.bigImageIv.context, imgUrl, object : BitmapLoaderListener {
                                    override fun onError() {
                                        binding.bigImageIv.setVisible(false)
                                        AdDataHelper.onNativeAdRenderFail(callback, "图片加载失败")
                                    }

                                    override fun onSuccess(bitmap: Bitmap?) {
                                        bitmap?.let { binding.bigImageIv.setImageBitmap(it) }
                                    }

                                })
                    } else {
                        AdDataHelper.onNativeAdRenderFail(callback, "图片地址为空")
                    }
                } else {
                    // Other provider types render nothing here and also skip the tag sizing.
                    log("renderContent#非直客类型")
                    return
                }
            }
        } ?: return
        renderAdTag()
    }

    /**
     * 渲染APP内H5广告
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun renderInAppH5(data: AdPlacement.AdUnit.AdOwnData) {
        try {
            // Malformed adConfig JSON throws, is caught below, and nothing is shown. A missing
            // "link" key gives "", which returns at the next check.
            val link = (JSONObject(data.adConfig).optString("link") ?: "")
            if (link.isNullOrEmpty())
                return
            // The provider's wrapped view must really be a WebView, or the cast fails into the
            // catch.
            val webView = WebViewProvider.getWebView(context).webView as WebView
            webView.settings.run {
                //禁止音频自动播放
                mediaPlaybackRequiresUserGesture = true
            }
            // The container is shown only once a non-empty link exists.
            binding.flH5Container.setVisible(true)
            binding.flH5Container.addView(
                webView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Every navigation the page tries is handed to openInCustomTab. It uses the current
            // activity when there is one and this view's context otherwise. Its boolean result
            // tells the WebView whether to skip loading the URL itself.
            webView.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest
                ): Boolean {
                    return WebViewProvider.openInCustomTab(
                        webView,
                        ActivityManager.getDefault().getCurAct() ?: context,
                        request.url.toString()
                    )
                }
            }
            webView.loadUrl(link)
        } catch (e: Exception) {
            KidsLogUtil.printStackTrace(e)
        }
    }

    /**
     * 销毁webView
     */
    override fun destroyNative() {
        super.destroyNative()
        //销毁webView
        val subView = binding.flH5Container.getChildAt(0)
        if (subView is IBaseWebView) {
            WebViewProvider.releaseWebView(subView)
        }
        binding.flH5Container.removeAllViews()
    }

    override fun showNative(
            adParam: AdParam.Native?,
            adNativeBean: AdNativeBean?,
            container: ViewGroup?,
            nativeViewCallback: IBaseNativeViewListener?
    ) {
        // Base setup runs before any content is rendered.
        super.showNative(adParam, adNativeBean, container, nativeViewCallback)
        renderContent(adNativeBean, nativeViewCallback)
        //显示底部小图标
        val obj = adNativeBean?.content?.`object`
        (obj as? AdPlacement.AdUnit.AdOwnData)?.apply {
            binding.adTipIv.apply {
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    (layoutParams as ViewGroup.MarginLayoutParams).apply {
                        // The bottom margin is reset to 0, and all sizes go through toAutoSize.
                        width = toAutoSize(78)
                        height = toAutoSize(28)
                        rightMargin = toAutoSize(15)
                        bottomMargin = 0
                    }.let { layoutParams = it }

                }
            }
            binding.spContent.apply {
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    (layoutParams as ViewGroup.MarginLayoutParams).apply {
                        // Tablet gives 576 by 90 and phone gives 768 by 120. Both keep the same
                        // 6.4 to 1 ratio before toAutoSize scales them.
                        width = toAutoSize(
                            if (DeviceUtils.isTablet()) {
                                576
                            } else {
                                768
                            }
                        )
                        height = toAutoSize(
                            if (DeviceUtils.isTablet()) {
                                90
                            } else {
                                120
                            }
                        )
                    }.let { layoutParams = it }
                }
            }
            // Only a value of exactly 1 shows the tag. Any other value hides it.
            if (isShowMark == 1) {
                binding.adTipIv.setVisible(true)
            } else {
                binding.adTipIv.setVisible(false)
            }
        }
    }

    override fun getFormat(message: String?): String? {
        // Each formatted message gets this view's sub tag prepended.
        return LogHelper.prependSubTag(this, message)
    }

    override fun appendBracket(): Boolean {
        return LogHelper.isEnabled(this)
    }

    override fun le(message: String, vararg args: Any?) {
        LogHelper.error(this, message, *args)
    }

    override fun li(message: String, vararg args: Any?) {
        LogHelper.info(this, message, *args)
    }

    override fun log(message: String, vararg args: Any?) {
        LogHelper.debug(this, message, *args)
    }

    override fun lw(message: String, vararg args: Any?) {
        LogHelper.warn(this, message, *args)
    }

    override fun mainTag(): KidsLogTag? {
        return AdLogTags.getAdLogTag(this)
    }

    override fun printStackTrace(e: Throwable?) {
        LogHelper.printException(this, e)
    }

    override fun subTag(): String {
        // This is the sub tag that getFormat adds to every log line.
        return "BannerRender"
    }

    override fun getLayout(): ViewGroup {
        return binding.root
    }

    override fun getVideoLayout(): ViewGroup {
        // renderContent always hides this layout, so video content stays hidden unless the base
        // class shows it.
        return binding.llVideo
    }

    //region 可点击的控件列表
    override fun getClickViewList(): MutableList<View> {
        // Only the big image is registered for clicks. Taps in the H5 WebView go through the
        // WebViewClient in renderInAppH5 instead.
        return (mutableListOf<View>(
            binding.bigImageIv
        ))
    }
    //endregion

}

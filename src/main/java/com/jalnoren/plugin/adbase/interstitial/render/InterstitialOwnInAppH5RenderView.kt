/*
 * Renders an own-data in-app H5 interstitial. showNative points a mutable context wrapper at the
 * current activity, forwards close taps to the listener, runs the base rendering, then parses the
 * ad's JSON config into an InAppH5Param and loads it into an InAppH5Layout. The layout is created
 * lazily on that wrapper, so each show can swap the underlying context without rebuilding the
 * view. Render problems are reported through onAdRenderFail with code 50004. destroyNative
 * releases the layout's web view after the base teardown.
 */
package com.jalnoren.plugin.adbase.interstitial.render

import android.content.MutableContextWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.jalnoren.plugin.adbase.IAdLog
import com.jalnoren.plugin.adbase.R
import com.jalnoren.plugin.adbase.h5.InAppH5Layout
import com.jalnoren.plugin.adbase.h5.InAppH5Param
import com.jalnoren.plugin.adbase.h5.WebViewProvider
import com.jalnoren.plugin.adbase.utils.isBannerInAppH5
import com.jalnoren.utils.ActivityManager
import com.jalnoren.utils.log.KidsLogUtil
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.BaseNativeView
import com.ralbetec.jalnoren.ad.core.CoreErrorCode
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement

import org.json.JSONObject

/**
 * 自家 inAppH5 插屏广告布局渲染控件
 */
class InterstitialOwnInAppH5RenderView : BaseNativeView(), IAdLog {

    /**
     * 渲染内容布局
     */
    private val rootContentView: InAppH5Layout by lazy {
        // Lazy creation matters because contextWrapper is declared below this property and is
        // initialized later in declaration order. Deferring construction guarantees the wrapper
        // exists on first access.
        InAppH5Layout(contextWrapper)
    }

    /**
     * [rootContentView] 的 context 类型包装
     */
    private val contextWrapper = MutableContextWrapper(BBModuleManager.getContext())

    override fun getLayout(): ViewGroup = rootContentView

    /**
     * The page close icon is the only close target.
     */
    override fun getCloseViewList(): MutableList<View> = mutableListOf(rootContentView.binding.ivPageClose)

    /**
     * A new detached View is returned on each call, so no view inside the layout is registered as
     * a click target.
     */
    override fun getClickViewList(): MutableList<View> = mutableListOf(View(BBModuleManager.getContext()))

    override fun getLogoView(): ImageView = rootContentView.binding.ivTag

    override fun getLogoRes(): Int = R.drawable.adbase_native_ad_tag

    override fun showNative(param: AdParam.Native?, bean: AdNativeBean?, view: ViewGroup?, listener: IBaseNativeViewListener?) {
        contextWrapper.apply {
            // Falls back to the module context when there is no current activity.
            setBaseContext(ActivityManager.getDefault().curAct ?: BBModuleManager.getContext())
        }
        rootContentView.onCloseListener = CloseCallback(listener)
        super.showNative(param, bean, view, listener)
        // A missing param counts as not auto-close. With auto-close, only a LinearLayout parent
        // has its click listener cleared; other parent types are left as they are.
        val isAutoClose = param?.isAutoClose ?: false
        val content = bean?.content
        if (isAutoClose) {
            val parentView = view?.parent
            if (parentView is LinearLayout) {
                parentView.setOnClickListener(null)
            }
        }
        // A null bean or null content returns silently, with no error callback.
        if (content == null) {
            return
        }
        if (!content.isBannerInAppH5) {
            callbackRenderError(listener,"非inAppH5类型")
            return
        }
        // Only AdOwnData content is rendered; any other object type ends without loading or
        // reporting anything.
        when (val obj = content.`object`) {
            is AdPlacement.AdUnit.AdOwnData -> {
                try {
                    val adConfig = obj.adConfig
                    // A malformed config makes JSONObject throw, which the catch below reports.
                    // Missing keys give "" from optString and 0 from optInt, so both flags default
                    // to false. For example, {"isLandscape":1} loads landscape with no title
                    // shown.
                    val json = JSONObject(adConfig)
                    val link = json.optString("link")
                    val title = json.optString("title")
                    val isShowTitle = json.optInt("isShowTitle") == 1
                    val isLandscape = json.optInt("isLandscape") == 1
                    val inAppH5Param = InAppH5Param(
                        title = title,
                        link = link,
                        isLandscape = isLandscape,
                        isShowTitle = isShowTitle
                    )
                    // The open parameters are set before load so the load uses this ad's link and
                    // orientation.
                    rootContentView.setOpenParam(inAppH5Param)
                    rootContentView.load()
                } catch (e: Exception) {
                    KidsLogUtil.printStackTrace(e)
                    // Falls back to a fixed parse-failure text when the exception has no message.
                    callbackRenderError(listener,e.message?:"数据解析失败")
                }
            }

            else -> {}
        }
    }

    override fun destroyNative() {
        super.destroyNative()
        WebViewProvider.releaseWebView(rootContentView.baseWebView)
    }

    override fun subTag(): String = "InAppH5"

    private fun callbackRenderError(adListener: IBaseNativeViewListener?, message: String) {
        adListener?.onAdRenderFail(
            50004,
            CoreErrorCode.getErrorMessage(50004, message)
        )
    }

    /**
     * Implements the function type so it can be assigned to onCloseListener while holding the
     * possibly null listener.
     */
    private class CloseCallback(private val listener: IBaseNativeViewListener?) : () -> Unit {
        override fun invoke() {
            listener?.onAdClose()
        }
    }
}

/*
 * Renders a native interstitial ad by answering BaseNativeView's view lookups with views from the
 * adbase_native_interstitial_render_view layout. In showNative, after the base binding, it loads
 * the ad's image list into iv_ad for image ads that are not from InMobi. One flag spans the page's
 * lifecycle: onClick records a click, and the next onResume clears it and finishes the given
 * activity, so coming back from a clicked ad closes the interstitial.
 */
package com.jalnoren.plugin.adbase.interstitial.render

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jalnoren.plugin.adbase.R
import com.jalnoren.plugin.adbase.utils.AdBaseImageUtils
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.AdProviderType
import com.ralbetec.jalnoren.ad.core.BaseNativeView
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean

/**
 * 原生插屏广告的渲染 view
 */
class InterstitialRenderView : BaseNativeView() {

    // 是否有点击过广告
    private var mHasClickAd = false

    /**
     * Only iv_close is offered as a close view, and the !! requires both the root view and
     * iv_close to exist when this is called.
     */
    override fun getCloseViewList(): MutableList<View> {
        return mutableListOf(rootView?.findViewById<View>(R.id.iv_close)!!)
    }

    override fun getCreativeView(): View? {
        return rootView.findViewById(R.id.ad_call_to_action)
    }

    override fun getDescView(): TextView? {
        return rootView?.findViewById(R.id.ad_body)
    }

    override fun getIconView(): ImageView? {
        return rootView?.findViewById(R.id.ad_app_icon)
    }

    override fun getImageViewList(): MutableList<ImageView> {
        val imageView = rootView.findViewById<ImageView>(R.id.iv_ad)
        return mutableListOf(imageView!!)
    }

    override fun getLayoutRes(): Int {
        return R.layout.adbase_native_interstitial_render_view
    }

    /**
     * Returning null means this layout offers no logo view.
     */
    override fun getLogoView(): ImageView? {
        return null
    }

    /**
     * 广告来源的 view
     */
    override fun getSourceView(): TextView? {
        return rootView?.findViewById(R.id.ad_advertiser)
    }

    override fun getTitleView(): TextView? {
        return rootView?.findViewById(R.id.ad_headline)
    }

    override fun getVideoLayout(): ViewGroup? {
        return rootView?.findViewById(R.id.ad_media)
    }

    fun onClick() {
        mHasClickAd = true
    }

    fun onPause(activity: Activity?) {

    }

    fun onResume(activity: Activity?) {
        // 点击过广告后返回时，关闭插屏页面
        if (mHasClickAd) {
            // The flag is cleared before finishing, so a later resume without a new click leaves
            // the activity open.
            mHasClickAd = false
            activity?.finish()
        }
    }

    override fun onRootViewCreate(rootView: ViewGroup?) {
        super.onRootViewCreate(rootView)
    }

    override fun showNative(
        n: AdParam.Native?,
        adNativeBean: AdNativeBean,
        group: ViewGroup?,
        iBaseNativeViewListener: IBaseNativeViewListener?
    ) {
        super.showNative(n, adNativeBean, group, iBaseNativeViewListener)
        val content = adNativeBean.getContent()
        // 非 InMobi 且不含视频的广告，展示图片
        if (adNativeBean.getAdProviderType() != AdProviderType.INMOBI && content != null && !content.isHasVideo()) {
            // Example: an image ad from another provider with hasVideo false reaches this point.
            // An InMobi ad, a video ad or a null content skips the image step, and this method
            // leaves iv_ad untouched.
            val imageView = rootView?.findViewById<ImageView>(R.id.iv_ad)
            if (imageView != null) {
                imageView.visibility = View.VISIBLE
                AdBaseImageUtils.loadThirdImage(
                    imageView,
                    content.imgList,
                    iBaseNativeViewListener
                )
            }
        }
    }
}

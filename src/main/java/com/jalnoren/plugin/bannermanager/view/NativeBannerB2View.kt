/*
 * Builds the view for the second part of banner B from a native ad response. When the ad SDK
 * renders the ad, its own view is used; otherwise the b2 layout is inflated. Title and description
 * are then filled in, and the ad tip icon is shown. The base class calls drawView, and positionStr
 * labels this part "BannerB2".
 */
package com.jalnoren.plugin.bannermanager.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jalnoren.ad.NativeAdResponse
import com.jalnoren.base.BaseBannerBView
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.plugin.bannermanager.R
import com.jalnoren.utils.ActivityManager
import com.ralbetec.android.base.log.AppLogger

/**
 * banner B 的第二部分
 */
class NativeBannerB2View @JvmOverloads constructor(
        private val mContext: Context,
        private val mAttrs: AttributeSet? = null,
        private val mDefStyleAttr: Int = 0
) : BaseBannerBView(mContext, mAttrs, mDefStyleAttr) {

    override val positionStr: String
        get() = "BannerB2"

    override fun drawView(response: NativeAdResponse, config: AdConfigItemBean): ViewGroup {
        // The !! throws NullPointerException when an SDK-rendered response has no adView. The
        // inflated branch cannot be null here.
        val nativeView = (if (response.isRenderByAd) {
            //由广告SDK渲染的广告
            response.adView
        } else {
            var adView: ViewGroup? = null
            // 找到目前的Activity
            val curAct = ActivityManager.getDefault().curAct
            // Ad types "32" and "35" are inflated with the current Activity as the context. If
            // that branch does not run, adView stays null and the line below falls back to the
            // view's own context.
            if (response.adType == "32" || response.adType == "35") {
                //这两种广告类型需要传入Activity
                if (!curAct.isFinishing || !curAct.isDestroyed) {
                    AppLogger.log("==newAdTag==", "NativeBannerB2View drawView 快手广告传入Activity")
                    adView = inflate(curAct, R.layout.plugin_banner_manager_layout_native_b2, null) as ViewGroup
                }
            }
            adView ?: inflate(context, R.layout.plugin_banner_manager_layout_native_b2, null) as ViewGroup
        })!!
        //如果针对不同banner需要不同样式可以自行修改
        val title = nativeView.findViewById<TextView>(R.id.tv_title)
        val des = nativeView.findViewById<TextView>(R.id.tv_des)
        // The shorter text goes in the title slot. For example, with title "Download now and get
        // 100 coins" (30 chars) and desc "Free game" (9 chars), tv_title shows "Free game" and
        // tv_des shows the title. An empty title also moves a non-empty desc up.
        if (!TextUtils.isEmpty(response.getDesc()) && (TextUtils.isEmpty(response.getTitle())
                        || response.getDesc().length < response.getTitle().length)) {
            title.text = response.getDesc()
            des.text = response.getTitle()
        } else {
            title.text = response.getTitle()
            des.text = response.getDesc()
        }
        // The tip icon is forced visible on every response, using the image the response supplies.
        val adTip = nativeView.findViewById<ImageView>(R.id.iv_ad_tip)
        adTip.visibility = View.VISIBLE
        adTip.setImageResource(response.adTipResId)
        return nativeView
    }
}

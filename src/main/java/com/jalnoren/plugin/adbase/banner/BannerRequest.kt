/*
 * Manages one banner placement for an activity: init stores the activity weakly, request builds
 * and loads a new BBanner, and show puts the loaded banner into a container. Two references are
 * kept, bBanner for the newest request and shownBanner for the one on screen, so a fresh load
 * never removes the visible ad until show swaps them. Every method besides init does nothing until
 * init has stored an activity or after that activity is collected, and request and show also stop
 * when it is finishing or destroyed.
 */
package com.jalnoren.plugin.adbase.banner

import android.app.Activity
import android.util.Pair
import android.view.ViewGroup
import com.jalnoren.plugin.adbase.AdBaseManager
import com.jalnoren.plugin.adbase.banner.render.OwnNativeBannerRenderView
import com.jalnoren.plugin.adbase.utils.isLoadAd
import com.jalnoren.utils.UIUtil
import com.jalnoren.utils.log.KidsLogTag
import com.jalnoren.utils.log.KidsLogUtil
import com.ralbetec.android.util.DensityUtils
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.AdProviderType
import com.ralbetec.jalnoren.ad.core.BAdInfo
import com.ralbetec.jalnoren.ad.strategy.api.BBanner
import com.ralbetec.jalnoren.ad.strategy.api.BBannerListener
import com.superdo.magina.autolayout.util.LayoutUtil
import java.lang.ref.WeakReference

class BannerRequest(private val placeId: Int) {

    private var weakActivity: WeakReference<Activity>? = null
    private var bBanner: BBanner? = null
    /**
     * Can equal bBanner, so every destroy path checks identity before destroying both.
     */
    private var shownBanner: BBanner? = null
    private var adParam = AdParam.Banner()
    var mBAdInfo: BAdInfo? = null

    companion object {
        const val TAG = "【Banner】"
        /**
         * Companion field, so it holds the last load time across all instances.
         */
        var lastRequestTime: Long = 0L
    }


    fun destroy() {
        // If the activity is already gone, the references are dropped without destroy calls.
        weakActivity?.get()?.let {
            // Skipped when both references point to one banner, so it is destroyed only once.
            if (shownBanner !== bBanner) shownBanner?.destroy(it)
            bBanner?.destroy(it)
        }
        bBanner = null
        shownBanner = null
        weakActivity = null
    }

    fun onPause() {
        weakActivity?.get()?.let {
            bBanner?.pause(it)
        }
    }

    fun onResume() {
        weakActivity?.get()?.let {
            bBanner?.resume(it)
        }
    }

    fun request(listener: BBannerListener?) {
        weakActivity?.get()?.let { activity ->
            if (activity.isFinishing || activity.isDestroyed) {
                val tag = "request ${activity.javaClass.simpleName} ${BannerRequest::class.java.simpleName}"
                KidsLogUtil.e(KidsLogTag.KIS_AD_LOG, "${TAG}request activity已销毁停止加载！%s", tag)
                return
            }
            val banner = BBanner()
            adParam.apply {
                //单位dp
                width = DensityUtils.px2dp(
                    activity, LayoutUtil.getUnitSize(
                        if (UIUtil.isTablet()) 576 else 768
                    )
                ).toInt()
                //单位dp
                height = if (UIUtil.isTablet()) 90 else 50
                // Zero heights for three ADMOB keys, set again on every request.
                heightMap[Pair(AdProviderType.ADMOB, 0)] = 0
                heightMap[Pair(AdProviderType.ADMOB, 1)] = 0
                heightMap[Pair(AdProviderType.ADMOB, 2)] = 0
                refreshInterval = 30
                // Cleared so that an own render view set by an earlier show does not carry over
                // unless show sets it again.
                defaultBaseNativeView = null
                scene = activity.javaClass.simpleName
            }
            // The same AdParam object is reused by every banner of this instance, so show edits
            // what this banner reads.
            banner.param = adParam
            banner.adPlacementId = getPlacementId()
            banner.listener = listener
            banner.load(activity)
            lastRequestTime = System.currentTimeMillis()
            // The banner on screen stays until the new one is shown; one never shown is ended now.
            if (bBanner !== shownBanner) bBanner?.destroy(activity)
            bBanner = banner
        }
    }

    fun show(container: ViewGroup, isOwn: Boolean) {
        weakActivity?.get()?.let { activity ->
            if (activity.isFinishing || activity.isDestroyed) {
                val tag = "show ${activity.javaClass.simpleName} ${BannerRequest::class.java.simpleName}"
                KidsLogUtil.e(KidsLogTag.KIS_AD_LOG, "${TAG}show activity已销毁停止加载！%s", tag)
                return
            }
            // Only a loaded banner is shown; otherwise only a failure log is written.
            if (bBanner.isLoadAd) {
                val placementConfig = AdBaseManager.getBPlacementConfig(placeId)
                // Read only for the log line below.
                val nativeShowClose = placementConfig?.isShowCloseButtonForNative
                showLog("${getPlacementId()}, show， 广告加载成功 isOwn = $isOwn nativeShowClose = $nativeShowClose")
                if (isOwn) {
                    adParam.defaultBaseNativeView = OwnNativeBannerRenderView(activity)
                }
                bBanner?.param = adParam
                // Example: A is shown, B is requested, then show runs; A is destroyed and B
                // becomes shownBanner.
                if (shownBanner !== bBanner) shownBanner?.destroy(activity)
                shownBanner = bBanner
                bBanner?.show(activity, container)
                return
            }
            showLog("${getPlacementId()}, show， 广告加载失败")
        }
    }

    private fun getPlacementId(): Int {
        return placeId
    }

    fun init(activity: Activity?) {
        // A null activity keeps whatever activity was stored before.
        if (activity != null) {
            weakActivity = WeakReference(activity)
        }
    }


    fun showLog(msg: String) {
        KidsLogUtil.d(KidsLogTag.KIS_AD_LOG, "${TAG} $msg")
    }

}

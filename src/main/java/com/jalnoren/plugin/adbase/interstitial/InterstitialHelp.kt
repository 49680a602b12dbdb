package com.jalnoren.plugin.adbase.interstitial

import android.app.Activity
import com.jalnoren.app.inithelper.config.ConfigInitHelper
import com.jalnoren.base.AppGlobal
import com.jalnoren.plugin.adbase.base.BaseHelper
import com.jalnoren.plugin.adbase.interstitial.activity.AdBridgeActivity
import com.jalnoren.utils.ActivityManager
import com.ralbetec.jalnoren.ad.strategy.api.BInterstitial

/**
 * The interstitial ad: asking whether one is loaded also starts loading when none is, and showing
 * opens the page that hosts it.
 */
object InterstitialHelp : BaseHelper<BInterstitial, InterstitialProvider>() {

    override fun createProvider(): InterstitialProvider = InterstitialProvider()

    override fun isNeedReload(): Boolean = true

    /** Ads removed by a subscription, or hidden on a low-memory phone, are not shown. */
    fun globalConfigAdShow(): Boolean {
        // Either setting alone hides the ad.
        return !AppGlobal.closeAd() && !ConfigInitHelper.isLowMemHideAdFromSp()
    }

    /**
     * Showing needs both loading allowed and an ad ready in the provider.
     */
    fun isCanShow(): Boolean = isCanLoad() && provider.isCanShow()

    /** Opens the page that shows the loaded interstitial; the show time starts the interval. */
    fun show() {
        // With nothing loaded, the show time is left unchanged and no page opens.
        if (!provider.isLoaded()) {
            showLog("show 未加载")
            return
        }
        // The show time is stored before the host page opens, counting from this attempt.
        AppGlobal.setLong(AppGlobal.GlobalKey.KEY_AD_SHOW_TIME, System.currentTimeMillis())
        AdBridgeActivity.toActivity(ActivityManager.getDefault().curAct)
    }

    /**
     * This shows in the given activity directly, with none of the loaded check or show time of
     * show().
     */
    fun show(activity: Activity, listener: InterstitialPageListener?) {
        provider.show(activity, listener)
    }

    fun close(activity: Activity?) {
        provider.close(activity)
    }

    override fun subTag(): String = "插屏"
}

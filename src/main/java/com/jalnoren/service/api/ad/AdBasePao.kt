/*
 * Forwards ad calls to an IAdBase implementation that PaoDelegate resolves from
 * "/Plugin_Ad_Base/AdBaseManager". These cover SDK setup, config, rewarded video, interstitials,
 * banners, app lifecycle and the foreground and background sends. The delegate's getValue runs on
 * each access of iAdBase. Every method tolerates a null result: actions do nothing and queries
 * return false. sendDataWhenExit still reports completion in that case, so an exit flow waiting on
 * its callback is not left hanging.
 */
package com.jalnoren.service.api.ad

import android.app.Activity

import com.jalnoren.service.api.ad.interfaces.IADSendDataCallback
import com.jalnoren.service.api.ad.interfaces.IAdBase
import com.jalnoren.service.api.base.PaoDelegate

/**
 * Description AdBaseManager pao
 */
object AdBasePao {

    /**
     * Nullable because the plugin may not resolve; every caller below uses ?. or an explicit null
     * check.
     */
    private val iAdBase: IAdBase? by PaoDelegate("/Plugin_Ad_Base/AdBaseManager")

    @JvmStatic
    fun initAdSdk(from: String) {
        iAdBase?.initAdSdk(from)
    }

    @JvmStatic
    fun requestAdConfig() {
        iAdBase?.requestAdConfig()
    }

    @JvmStatic
    fun sendDataWhenExit(callback: IADSendDataCallback?) {
        // Without the ad plugin there is nothing to send, so finish right away
        if (iAdBase == null) {
            callback?.onFinish()
            return
        }
        // This re-reads the delegate, and the ?. keeps the call null-tolerant even if this read
        // differs from the check above.
        iAdBase?.sendDataWhenExit(callback)
    }

    @JvmStatic
    fun sendOnForeground() {
        iAdBase?.sendOnForeground()
    }

    @JvmStatic
    fun sendOnBackground() {
        iAdBase?.sendOnBackground()
    }

    @JvmStatic
    fun onAppForeground() {
        iAdBase?.onAppForeground()
    }

    @JvmStatic
    fun onAppBackground() {
        iAdBase?.onAppBackground()
    }


    @JvmStatic
    fun showRewordVideo(isEnableClose: Boolean, isEnableSkip: Boolean) {
        iAdBase?.showRewordVideo(isEnableClose, isEnableSkip)
    }

    /**
     * Shorthand that shows the rewarded video with both close and skip disabled.
     */
    @JvmStatic
    fun showRewordVideo() {
        showRewordVideo(false, false)
    }

    @JvmStatic
    fun rewardOnResume(activity: Activity) {
        iAdBase?.rewardOnResume(activity)
    }

    @JvmStatic
    fun rewardOnPause(activity: Activity) {
        iAdBase?.rewardOnPause(activity)
    }

    /**
     * Queries answer false when the plugin is absent, so callers treat a missing plugin as not
     * loaded and not showable.
     */
    @JvmStatic
    fun isRewordVideoStateOpen(): Boolean {
        return iAdBase?.isRewordVideoStateOpen() ?: false
    }

    @JvmStatic
    fun isCanLoadReward(): Boolean {
        return iAdBase?.isCanLoadReward() ?: false
    }

    @JvmStatic
    fun isRewordVideoLoadedCache(): Boolean {
        return iAdBase?.isRewordVideoLoadedCache() ?: false
    }

    @JvmStatic
    fun isRewordVideoLoaded(): Boolean {
        return iAdBase?.isRewordVideoLoaded() ?: false
    }

    @JvmStatic
    fun loadInterstitial() {
        iAdBase?.loadInterstitial()
    }

    @JvmStatic
    fun showInterstitial() {
        iAdBase?.showInterstitial()
    }

    @JvmStatic
    fun isInterstitialLoaded(): Boolean {
        return iAdBase?.isInterstitialLoaded() ?: false
    }

    @JvmStatic
    fun isInterstitialCanShow(): Boolean {
        return iAdBase?.isInterstitialCanShow() ?: false
    }

    fun isCanLoadBanner(appid: Int): Boolean {
        return iAdBase?.isCanLoadBanner(appid) ?: false
    }

    @JvmStatic
    fun checkBanner(): Boolean {
        return iAdBase?.checkBanner() ?: false
    }

    @JvmStatic
    fun showBanner(supportName: String?) {
        iAdBase?.showBanner(supportName)
    }

    @JvmStatic
    fun hideBanner(supportName: String?) {
        iAdBase?.hideBanner(supportName)
    }

    @JvmStatic
    fun removeBanner(supportName: String?) {
        iAdBase?.removeBanner(supportName)
    }

    @JvmStatic
    fun removeAllBanner() {
        iAdBase?.removeAllBanner()
    }

    @JvmStatic
    fun hasBanner(supportName: String?): Boolean {
        return iAdBase?.hasBanner(supportName) ?: false
    }

}

/*
 * Runs the interstitial ad slot. It decides whether an interstitial may show, builds and loads a
 * BInterstitial with its skip and render views, and passes the ad's callbacks on to a page
 * listener. isCanShow checks the global config, the time since app launch and the time since the
 * stored last show. load keeps the created ad in bAd, and on a successful load handleOnAdLoad may
 * swap the views in the same param object for own-type ads. show works on the ad that load stored,
 * and it sets the weakly held listener that onFail, onClick and onClose report to.
 */
package com.jalnoren.plugin.adbase.interstitial

import android.app.Activity
import android.util.Pair
import com.jalnoren.base.AppGlobal
import com.jalnoren.plugin.adbase.AdBaseManager
import com.jalnoren.plugin.adbase.base.BaseProvider
import com.jalnoren.plugin.adbase.constant.ADPlacementIdType
import com.jalnoren.plugin.adbase.core.AppActivateManager
import com.jalnoren.plugin.adbase.interstitial.render.BBInterstitialSkipView
import com.jalnoren.plugin.adbase.interstitial.render.InterstitialOwnInAppH5RenderView
import com.jalnoren.plugin.adbase.interstitial.render.InterstitialOwnRenderView
import com.jalnoren.plugin.adbase.interstitial.render.InterstitialRenderView
import com.jalnoren.plugin.adbase.utils.isOwn
import com.jalnoren.utils.ActivityManager
import com.jalnoren.utils.CollectionUtil
import com.jalnoren.utils.KidsUIUtil
import com.jalnoren.utils.kidsthread.KidsThreadUtil
import com.jalnoren.utils.log.KidsLogTag
import com.jalnoren.utils.log.KidsLogUtil
import com.ralbetec.jalnoren.ad.core.AdError
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.BAdInfo
import com.ralbetec.jalnoren.ad.core.INativeElementLimit
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean
import com.ralbetec.jalnoren.ad.strategy.api.BInterstitial
import com.ralbetec.jalnoren.ad.strategy.api.BInterstitialListener
import org.json.JSONObject
import java.lang.ref.WeakReference

class InterstitialProvider : BaseProvider<BInterstitial>() {

    // 插屏广告页面回调
    private var interstitialPageListenerRef: WeakReference<InterstitialPageListener>? = null
    /**
     * The weak reference is resolved on each read. It is null before show is called or once the
     * caller's listener has been collected, and the callbacks then notify no one.
     */
    private val interstitialPageListener: InterstitialPageListener?
        get() = interstitialPageListenerRef?.get()

    /**
     * load creates this once and reuses it on later loads. handleOnAdLoad replaces only param's
     * view and leaves this field unchanged.
     */
    var renderView: InterstitialRenderView? = null

    override fun getPlacementId(): Int {
        return ADPlacementIdType.INTERSTITIAL
    }

    override fun isCanShow(): Boolean {
        if (!InterstitialHelp.globalConfigAdShow()) {
            return false
        }
        val bPlacementConfig = AdBaseManager.getBPlacementConfig(mPlacementId)
            ?: return false

        // 插屏首次活跃间隔
        val interstitialFirstTime = bPlacementConfig.interstitialFirstTime
        // A first-time limit of zero or less skips the launch-age check entirely. Example: a limit
        // of 30000 ms with 12000 ms since launch returns false.
        if (interstitialFirstTime > 0) {
            // App当前使用时长
            var currentUsageDuration = System.currentTimeMillis() - AppActivateManager.appLaunchTime
            KidsLogUtil.i(
                KidsLogTag.KIS_AD_LOG,
                "【插屏】首次活跃间隔 = %s, 使用时长 = %s",
                interstitialFirstTime,
                currentUsageDuration
            )
            // 使用时长为负数时，重置启动时间并按0处理
            if (currentUsageDuration < 0) {
                // A negative duration means the clock reads earlier than appLaunchTime. Resetting
                // the launch time to now restarts the first-time window, so this call still
                // returns false for any positive limit.
                AppActivateManager.appLaunchTime = System.currentTimeMillis()
                currentUsageDuration = 0
            }
            if (currentUsageDuration < interstitialFirstTime) {
                showLog("不展示，当前处于首次展示限制时间内")
                return false
            }
        }

        // interval 距离上次插屏广告展示的间隔时间，毫秒
        val interval = bPlacementConfig.showIntervalLimit.takeIf { it != 0 } ?: 60000
        // A configured interval of exactly 0 falls back to 60000 ms. Any other value, negative
        // included, is used as it is.
        KidsLogUtil.d(KidsLogTag.KIS_AD_LOG, "[插屏] >> 插屏广告展示间隔 >> interval = %d", interval)

        // 获取上次插屏广告展示时间
        val currentAdShowTime = AppGlobal.getLong("KEY_AD_SHOW_TIME")
        KidsLogUtil.i(KidsLogTag.KIS_AD_LOG, "[插屏] >> 插屏广告展示间隔 >> currentAdShowTime = %d", currentAdShowTime)

        // currentInterval 上次插屏广告展示时间到当前时间的间隔时间
        val currentInterval = System.currentTimeMillis() - currentAdShowTime
        KidsLogUtil.i(KidsLogTag.KIS_AD_LOG, "[插屏] >> 插屏广告展示间隔 >> currentInterval = %d", currentInterval)
        // Example: last show at 100000, now 130000, interval 60000. The gap of 30000 is less than
        // 60000, so this returns false.
        if (System.currentTimeMillis() - currentAdShowTime < interval) {
            KidsLogUtil.d(KidsLogTag.KIS_AD_LOG, "[插屏] >> 插屏广告展示间隔 >> 未到广告展示间隔时间, 不展示广告")
            return false
        }
        return true
    }

    override fun load() {
        // Prefers the main activity and falls back to the current one. With neither, load returns
        // before creating an ad, and bAd keeps its previous value.
        val topAct = ActivityManager.getDefault().mainActivity
            ?: ActivityManager.getDefault().curAct ?: return

        if (renderView == null) {
            // 创建一个ViewRender
            renderView = InterstitialRenderView()
        }

        // The skip view and default render view set here are the non-own defaults. handleOnAdLoad
        // overrides them for own-provider ads.
        val param = AdParam.Interstitial()
        param.width = KidsUIUtil.getPhoneConf().width
        param.height = KidsUIUtil.getPhoneConf().height
        param.baseSkipView = BBInterstitialSkipView()
        param.defaultBaseNativeView = renderView
        // 优先级提前用于下一次的预加载
        param.isPreLoadNextApiPriority = true
        param.isPreLoadNext = true
        param.isSelfLoadImage = true
        param.nativeElementLimit = object : INativeElementLimit {
            override fun isAvailable(typeList: MutableList<Int>?): Boolean {
                // An ad is accepted only when its element type list contains 3 or 4. A null or
                // empty list is rejected.
                return if (CollectionUtil.isEmpty(typeList)) false else typeList?.contains(3) == true ||
                        typeList?.contains(4) == true
            }

            override fun isAvailableCustom(adNativeContentBean: AdNativeContentBean?): Pair<Boolean, String>? {
                return null
            }

        }
        val interstitial = BInterstitial().apply {
            this.param = param
            adPlacementId = mPlacementId
            listener = object : BInterstitialListener {
                override fun onLoad(bAdInfo: BAdInfo?) {
                    showLog("onLoad 加载成功")
                    // A null info is still logged as a success, but view selection is skipped.
                    if (bAdInfo == null) return
                    handleOnAdLoad(param, bAdInfo)
                }

                override fun onFail(e: AdError?) {
                    showLog("onFail:${e?.toString()};isRenderError=${e?.isRenderError}")
                    interstitialPageListener?.onFail()
                }

                override fun onShow(bAdInfo: BAdInfo?) {
                    showLog("onShow")
                }

                override fun onClick(bAdInfo: BAdInfo?) {
                    log("onClick")
                    // The generic render view handles the click itself and the listener is told at
                    // once. The own render view tells the listener after a 1000 ms main-thread
                    // delay and returns, so it is called only once. Any other view type, such as
                    // the H5 view, reaches the direct call below.
                    if (param.defaultBaseNativeView is InterstitialRenderView) {
                        (param.defaultBaseNativeView as InterstitialRenderView).onClick()
                    } else if (param.defaultBaseNativeView is InterstitialOwnRenderView) {
                        KidsThreadUtil.executeMainDelay(
                            {
                                interstitialPageListener?.onClick()
                            },
                            1000
                        )
                        return
                    }
                    interstitialPageListener?.onClick()
                }

                override fun onClose(bAdInfo: BAdInfo?) {
                    showLog("onClose")
                    interstitialPageListener?.onFinish()
                }
            }
        }
        // Each load replaces bAd with the new instance, which show, close and isShowActivity then
        // act on.
        bAd = interstitial

        showLog("startLoad 开始加载")
        bAd?.load(topAct)
    }

    fun handleOnAdLoad(param: AdParam.Interstitial, bAdInfo: BAdInfo) {
        log("adProviderType = %s, unitId = %s", bAdInfo.adUnit.adProviderType, bAdInfo.adUnit.unitId)
        // Non-own providers keep the default skip and render views set in load.
        if (!bAdInfo.adUnit.adProviderType.isOwn) return

        // Only the first own data entry is checked. An empty list yields null, which selects the
        // non-H5 view.
        val data = bAdInfo.adUnit.adOwnDataList.firstOrNull()
        val typeH5 = with(data?.selfConfigValue) boolean@{
            if (this == null) {
                return@boolean false
            }
            this.let { selfConfigValue ->
                val selfConfigKeyName = "picType"
                // optInt gives 0 when the key is missing, so only an explicit picType of 4 chooses
                // the H5 render view. A value that is not valid JSON is treated as 0.
                val picType = runCatching { JSONObject(selfConfigValue).optInt(selfConfigKeyName) }.getOrDefault(0)
                picType == 4  //自渲染H5
            }
        }

        // Both branches set the same own-style skip view and differ only in the render view. They
        // change the param object that load assigned to the ad.
        if (typeH5) {
            param.baseSkipView = BBInterstitialSkipView(isOwn = true)
            param.defaultBaseNativeView = InterstitialOwnInAppH5RenderView()
        } else {
            param.baseSkipView = BBInterstitialSkipView(isOwn = true)
            param.defaultBaseNativeView = InterstitialOwnRenderView()
        }
    }

    /**
     * 展示
     */
    fun show(activity: Activity, listener: InterstitialPageListener?) {
        // The listener is held weakly, so the caller must keep its own reference for callbacks to
        // arrive. Each call replaces the earlier listener.
        this.interstitialPageListenerRef = WeakReference(listener)
        // If no ad has been loaded, bAd is null and only the listener is stored.
        bAd?.show(activity)
    }

    fun close(activity: Activity?) {
        bAd?.close(activity)
    }

    fun isShowActivity(): Boolean {
        // Returns false only when hybridType is exactly 0. A missing ad or ad info gives null,
        // which also returns true.
        return (bAd?.availableBAdInfo?.adUnit?.hybridType != 0)
    }

    /**
     * 子标识
     */
    override fun subTag(): String {
        return "插屏"
    }

}

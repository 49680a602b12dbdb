/*
 * Wraps a BRewardVideo ad for the reward-video placement. load builds an AdParam with preload
 * flags, attaches a listener and starts loading on the main or current activity. The listener
 * tracks whether the reward was earned in isAward, posts load and show events on KidsRxBus, and
 * reports isAward to the registered action listener on close. handleOnAdLoad picks the skip view
 * and render view for own-provider ads. Each show overload resets isAward before displaying.
 */
package com.jalnoren.plugin.adbase.rewardvideo

import android.app.Activity
import com.jalnoren.base.AppGlobal
import com.jalnoren.plugin.adbase.base.BaseProvider
import com.jalnoren.plugin.adbase.constant.ADPlacementIdType
import com.jalnoren.plugin.adbase.rewardvideo.render.RewardH5TypeView
import com.jalnoren.plugin.adbase.rewardvideo.render.RewardImgTypeView
import com.jalnoren.plugin.adbase.rewardvideo.render.RewardVideoTypeView
import com.jalnoren.plugin.adbase.utils.isOwn
import com.jalnoren.plugin.adbase.widget.RewardOwnSkipView
import com.jalnoren.utils.ActivityManager
import com.jalnoren.utils.rxbus.KidsEvent
import com.jalnoren.utils.rxbus.KidsRxBus
import com.ralbetec.jalnoren.ad.core.AdError
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.AdProviderType
import com.ralbetec.jalnoren.ad.core.BAdInfo
import com.ralbetec.jalnoren.ad.strategy.api.BRewardVideo
import com.ralbetec.jalnoren.ad.strategy.api.BRewardVideoListener
import org.json.JSONObject

class RewardVideoProvider : BaseProvider<BRewardVideo>() {

    /**
     * Set only by show(listener) once an ad is loaded; onClose, onDestroy and closeActivity each
     * pass it the award flag.
     */
    private var rewordVideoActionListener: RewordVideoActionListener? = null

    /**
     * Set true by onVideoComplete or onReward and reset by both show overloads, so it reflects
     * only the latest showing.
     */
    private var isAward: Boolean = false

    /**
     * Kept so onLoad and show(activity) can adjust views on the same object passed to setParam.
     */
    private var param: AdParam.RewardVideo? = null

    fun load(showAfterLoad: Boolean) {
        // Prefers the main activity; if neither activity exists, nothing is loaded.
        val activity = ActivityManager.getDefault().mainActivity ?: ActivityManager.getDefault().curAct
        if (activity == null) {
            return
        }
        val param = AdParam.RewardVideo().apply {
            isPreLoadNext = true
            isLandscape = true
            isPreloadRes = true
            isForcePreloadResReady = true
        }
        this.param = param
        showLog("load 开始加载")
        val bAd = BRewardVideo().apply {
            setParam(param)
            setAdPlacementId(mPlacementId)
            listener = object : BRewardVideoListener {

                override fun onVideoCached(info: BAdInfo?) {
                    showLog("onVideoCached")
                }

                override fun onSkip(info: BAdInfo?) {
                    showLog("onSkip")
                }

                override fun onClick(info: BAdInfo?) {
                    showLog("onClick")
                }

                override fun onVideoComplete(info: BAdInfo?) {
                    showLog("onVideoComplete")
                    // Completion counts as an earned reward, the same as onReward.
                    isAward = true
                }

                override fun onFail(error: AdError?) {
                    showLog("onFail:${error?.toString()}")
                }

                override fun onReward(info: BAdInfo?) {
                    showLog("onReward")
                    isAward = true
                }

                // Posts false on the same event that onLoad posts true for, so subscribers see the
                // loaded ad as used.
                override fun onShow(info: BAdInfo?) {
                    showLog("onShow")
                    //广告显示后，发送通知给监听者
                    KidsRxBus.post(KidsEvent.AD_REWARD_VIDEO_LOAD, false)
                }

                override fun onLoad(info: BAdInfo?) {
                    showLog("onLoad 加载成功")
                    // Runs before any show so own-provider ads get their custom views.
                    handleOnAdLoad(this@RewardVideoProvider.param, info)
                    if (showAfterLoad) {
                        // Uses the current activity, not the one passed to load; with none, the ad
                        // is not shown but the event and timestamp are still written.
                        ActivityManager.getDefault().curAct?.let { activity ->
                            bAd?.show(activity)
                        }
                    }
                    //广告加载后，发送通知给监听者
                    KidsRxBus.post(KidsEvent.AD_REWARD_VIDEO_LOAD, true)
                    // Records the last successful load as epoch milliseconds.
                    AppGlobal.setLong("GLOBAL_AD_REWARD_LOADED_TIME", System.currentTimeMillis())
                }

                override fun onClose(info: BAdInfo?) {
                    showLog("onClose")
                    // The listener is not cleared here, so a later closeActivity or onDestroy
                    // reports again.
                    rewordVideoActionListener?.onADDismiss(isAward)
                }
            }
        }

        /**
         * 执行加载广告
         */
        this.bAd = bAd
        showLog("startLoad 开始加载")
        bAd?.load(activity)
    }

    fun handleOnAdLoad(param: AdParam.RewardVideo?, info: BAdInfo?) {
        val adProviderType = info?.adUnit?.adProviderType
        val unitId = info?.adUnit?.unitId
        log("adProviderType = %s, unitId = %s", adProviderType, unitId)
        // Ads from other providers leave param untouched.
        if (!adProviderType.isOwn) return
        val rewardOwnData = info?.adUnit?.adOwnDataList?.firstOrNull()
        val isH5 = rewardOwnData?.selfConfigValue?.let {
            // Malformed JSON yields false instead of throwing; only a picType of 4 takes the H5
            // path.
            runCatching { JSONObject(it).optInt("picType") == 4 }.getOrDefault(false)
        } ?: false
        // 自渲染奖励视频区分图片视频H5
        if (param?.baseSkipView !is RewardOwnSkipView) param?.baseSkipView = RewardOwnSkipView()
        // Own-provider ads are not closed automatically.
        param?.isAutoClose = false
        // Each branch replaces the view only when it is not already the matching type, so repeated
        // calls keep the existing instance. For example, a non-H5 entry with materialType 2 gets
        // RewardVideoTypeView.
        if (isH5 && param?.defaultBaseNativeView !is RewardH5TypeView) {
            param?.defaultBaseNativeView = RewardH5TypeView()
        } else if (!isH5) {
            // materialType==2 视频
            val isVideo = rewardOwnData?.materialType == 2
            if (isVideo && param?.defaultBaseNativeView !is RewardVideoTypeView) {
                param?.defaultBaseNativeView = RewardVideoTypeView()
            } else if (!isVideo && param?.defaultBaseNativeView !is RewardImgTypeView) {
                param?.defaultBaseNativeView = RewardImgTypeView()
            }
        }
    }

    fun onDestroy() {
        // Reports the final award state, then drops the listener so it is not called again.
        rewordVideoActionListener?.onADDismiss(isAward)
        rewordVideoActionListener = null
    }

    /**
     * 显示激励视频广告
     *
     * @param rewordVideoActionListener 广告加载监听
     */
    fun show(rewordVideoActionListener: RewordVideoActionListener) {
        // 初始化奖励广告为false，代表没有播放完成可以领取奖励
        isAward = false
        // isAward is already reset even if this returns early.
        val curAct = ActivityManager.getDefault().curAct ?: return
        if (isLoaded()) {
            this.rewordVideoActionListener = rewordVideoActionListener
            // Own-provider ads open OwnRewardActivity instead of calling bAd.show.
            if (AdProviderType.OWN == bAd?.getAvailableBAdInfo()?.adUnit?.adProviderType) {
                OwnRewardActivity.toActivity(curAct)
            } else {
                bAd?.show(curAct)
            }
        }
    }

    fun show(activity: Activity) {
        isAward = false
        // Reapplies the view setup for the currently available ad; no listener is registered and
        // isLoaded is not checked.
        handleOnAdLoad(param, bAd?.getAvailableBAdInfo())
        bAd?.show(activity)
    }

    /**
     * 加载
     */
    override fun load() {
        load(false)
    }

    fun closeActivity() {
        // Reports without clearing the listener.
        rewordVideoActionListener?.onADDismiss(isAward)
    }

    override fun getPlacementId(): Int = ADPlacementIdType.REWARD_VIDEO

    override fun subTag(): String = "激励"
}

/*
 * Decides whether reward video ads may load, shows them and reports the outcome over KidsRxBus.
 * show(Boolean, Boolean) runs its gates in order: load rules, an 800 ms repeat guard, no network,
 * then a metered network. It then either shows the ad through the provider or calls
 * closeAd(false). The ad's dismiss callback records the reward, and closePage passes it to
 * closeAd, which finishes an IRewardPage activity on top and posts the close and refresh events.
 */
package com.jalnoren.plugin.adbase.rewardvideo

import android.app.Activity
import com.jalnoren.app.inithelper.config.ConfigInitHelper
import com.jalnoren.plugin.adbase.R
import com.jalnoren.plugin.adbase.base.BaseHelper
import com.jalnoren.service.api.account.AccountPao
import com.jalnoren.service.api.verify.VerifyPao
import com.jalnoren.utils.ActivityManager
import com.jalnoren.utils.KidsNetUtil
import com.jalnoren.utils.KidsSoundUtil
import com.jalnoren.color.utils.ToastUtil
import com.jalnoren.utils.log.KidsLogTag
import com.jalnoren.utils.log.KidsLogUtil
import com.jalnoren.utils.rxbus.KidsEvent
import com.jalnoren.utils.rxbus.KidsRxBus
import com.jalnoren.utils.rxbus.event.AdEvent
import com.jalnoren.utils.rxbus.event.AdRewardVideoLoadEvent
import com.jalnoren.utils.rxbus.event.WorldHomeEvent
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.ad.strategy.api.BRewardVideo
import jonathanfinerty.once.Once
import com.jalnoren.interfaces.IRewardPage

object RewardVideoHelper : BaseHelper<BRewardVideo, RewardVideoProvider>() {
    // 是否领取奖励
    var isRewordSucceed = false

    //  是否已经关闭过广告奖励
    var isAdDismiss = false

    /**
     * Null means unknown. isLoadedCache fills it, and isLoaded posts a loaded event only when it
     * turns from false to true; shows and closes reset it to null.
     */
    var loadResult: Boolean? = null

    override fun subTag(): String {
        return "激励视频"
    }

    override fun createProvider(): RewardVideoProvider {
        return RewardVideoProvider().apply {
            // The provider is the subscriber key. Each load result is stored and reposted as
            // AdRewardVideoLoadEvent, and the payload is expected to be non-null.
            KidsRxBus.register<Boolean>(this, KidsEvent.AD_REWARD_VIDEO_LOAD) { success ->
                loadResult = success
                KidsRxBus.post(AdRewardVideoLoadEvent(success!!))
            }
        }
    }


    /**
     * 判断加载条件是否满足、如不满足则不显示
     * 规则：
     * 1、没有开启广告、不加载
     * 2、vip不加载
     * 3、低内存不加载
     * 4、未达到应用启动次数限制不加载
     */
    override fun isCanLoad(): Boolean {
        if (!provider.isCanLoad()) {
            return false
        }
        // VIP 用户不加载广告
        if (AccountPao.isVipForAD()) {
            KidsLogUtil.d(KidsLogTag.KIS_AD_LOG, "[激励] >> vip订阅去广告，不展示广告")
            return false
        }
        // 低内存不加载广告
        if (ConfigInitHelper.isLowMemHideAdFromSp()) {
            KidsLogUtil.i(KidsLogTag.KIS_AD_LOG, "[激励] >> 满足低内存不展示 激励广告")
            return false
        }

        try {
            val minAppStartTimes = ConfigInitHelper.getRewardMinAppStartTimesFromSp()
            // The lambda receives the count recorded for the app start tag over a span as long as
            // the current epoch time, and it passes only when that count exceeds the minimum.
            // Example: with a minimum of 3, a count of 3 fails and 4 passes.
            val onceResult = Once.beenDone(
                System.currentTimeMillis(),
                "common_app_start_times"
            ) {
                val result = it > minAppStartTimes
                val message = if (result) {
                    "[激励] >> 已经通过新用户次数限制次数为 %d, 限制次数为 %d"
                } else {
                    "[激励] >> 未到应用启动次数限制，不加载激励广告 %d/%d"
                }
                KidsLogUtil.i(KidsLogTag.KIS_AD_LOG, message, it, minAppStartTimes)
                result
            }
            // A minimum of 0 allows loading regardless, although the check above still runs and
            // logs.
            return minAppStartTimes == 0 || onceResult
        } catch (e: Exception) {
            KidsLogUtil.printStackTrace(e)
        }
        return false
    }

    /**
     * 每次都优先判断是否满足加载条件
     */
    override fun isLoaded(): Boolean {
        return isLoaded(true)
    }

    fun isLoadedCache(): Boolean {
        // isLoaded(false) reports the state without starting a load. On its true path it leaves a
        // null loadResult unchanged, so this assignment stores true.
        loadResult ?: run { loadResult = isLoaded(false) }
        return loadResult as Boolean
    }

    /**
     * Description: 展示激励广告
     * 1、无网未命中规则，展示无网提示音；
     * 2、有网非 wifi、命中规则展示 流量使用确认弹框；
     * 3、广告已加载则展示广告；
     * 4、加载失败不展示弹框；
     *
     * @param isNoWifi 无网状态，展示提示音
     */
    fun show(isNoWifi: Boolean, isNoWifiCanShow: Boolean) {
        if (!isCanLoad()) {
            closeAd(false)
            return
        }
        // 800ms 内防止重复请求
        if (Once.beenDone(800, toString())) {
            closeAd(false)
            return
        }
        // 无网、显示提示音
        if (isNoWifi && !KidsNetUtil.isConnect()) {
            ToastUtil.showToastShort(BBModuleManager.getContext().getString(R.string.no_network))
            PlaySoundManager.playNoNetSound()
            closeAd(false)
            return
        }
        // 有网非 wifi、展示提示
        if (isNoWifiCanShow && KidsNetUtil.isUseTraffic()) {
            ToastUtil.showToastShort(BBModuleManager.getContext().getString(R.string.no_wifi))
            PlaySoundManager.playNoWifiSound()
            // closeAd(false) below runs right away and does not wait for this callback. The
            // callback shows the ad only when the request code matches and the result code is 1.
            VerifyPao.showVerify(6, 10014) { requestCode, resultCode, _ ->
                if (requestCode == 10014 && resultCode == 1) {
                    showRewardVideo()
                }
            }
            closeAd(false)
            return
        }
        if (isLoaded()) {
            showRewardVideo()
        } else {
            closeAd(false)
        }
    }

    private fun showRewardVideo() {
        // 展示广告后将音乐全部停止
        KidsSoundUtil.getInstance().releaseAll()
        isRewordSucceed = false
        loadResult = null
        isAdDismiss = false
        // The dismiss callback may fire more than once, and isAdDismiss lets only the first call
        // count. A true isRewordSucceed that is already set is not overwritten by the callback's
        // flag.
        provider.show(object : RewordVideoActionListener {
            override fun onADDismiss(isReward: Boolean) {
                if (isAdDismiss) {
                    return
                }
                isAdDismiss = true
                if (!isRewordSucceed) {
                    KidsLogUtil.d(KidsLogTag.KIS_AD_LOG, "onADDismiss isAward $isReward")
                    isRewordSucceed = isReward
                }
                closePage()
            }
        })
    }

    /**
     * 根据是否获得奖励关闭广告，未获得奖励时播放提示
     */
    internal fun closePage() {
        val isReword = isRewordSucceed
        closeAd(isReword)
        playNoAwardSound(isReword)
    }

    /**
     * Description: 未获得奖励时播放声音，提示
     */
    private fun playNoAwardSound(isAward: Boolean) {
        if (!isAward) {
            PlaySoundManager.playADAwardFailedSound()
            PlaySoundManager.showADAwardFailedToast()
        }
    }

    /**
     * Description: 广告展示失败、或关闭时调用
     */
    fun closeAd(isAward: Boolean) {
        showLog("closeAd isAward :" + isAward)
        loadResult = null
        // Only an IRewardPage activity on top is finished, and for it a VIP user counts as
        // rewarded. Otherwise only the given flag is reported.
        val activity = ActivityManager.getDefault().curAct
        if (activity is IRewardPage) {
            activity.interruptBackPressed(false)
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.finish()
            }
            showResult(isAward || AccountPao.isVip())
        } else {
            showResult(isAward)
        }
    }

    private fun showResult(isAward: Boolean) {
        KidsRxBus.post(AdEvent(AdEvent.Action.Close, AdEvent.Type.Reward, isAward))
        KidsRxBus.post(WorldHomeEvent(WorldHomeEvent.Action.RefreshState))
    }

    /**
     * Description: 关闭正在进行的广告
     */
    fun closeNowReward() {
        val activity = ActivityManager.getDefault().curAct ?: return
        provider.bAd?.close(activity)
    }

    fun isLoaded(isNeedsLoad: Boolean): Boolean {
        // There are three outcomes. If the load rules fail, it returns false and starts no load.
        // If no ad is ready, it returns false and starts a load when asked and none is running. If
        // an ad is ready, it returns true. Example: a false loadResult with a ready provider posts
        // the loaded and refresh events once, while a null loadResult returns true silently.
        if (!isCanLoad()) {
            loadResult = false
            return false
        }
        if (!provider.isLoaded()) {
            if (isNeedsLoad && !provider.isLoading()) {
                provider.load(false)
            }
            loadResult = false
            return false
        }
        if (loadResult == false) {
            loadResult = true
            KidsRxBus.post(AdRewardVideoLoadEvent(true))
            KidsRxBus.post(WorldHomeEvent(WorldHomeEvent.Action.RefreshState))
        }
        return true
    }

    fun show(activity: Activity) {
        // 展示广告后将音乐全部停止
        KidsSoundUtil.getInstance().releaseAll()
        // Cleared so that the next isLoaded or isLoadedCache works out the state again after this
        // ad is used.
        loadResult = null
        provider.show(activity)
    }

    fun closeActivity() {
        provider.closeActivity()
    }

    override fun onDestroy(activity: Activity?) {
        provider.onDestroy()
    }
}

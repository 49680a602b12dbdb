/*
 * Singleton that decides whether a banner may be requested and keeps one BannerLogic per activity
 * string. checkBanner runs the eligibility gates. showBanner resolves the activity through
 * ActivityManager and either re-shows an existing BannerLogic or, after a shared retry cooldown,
 * creates, initializes, stores and starts a new one. The hide, pause, resume, hasBanner and remove
 * calls look the entry up again and forward to it.
 */
package com.jalnoren.plugin.adbase.banner

import android.app.Activity
import android.text.TextUtils
import com.jalnoren.app.inithelper.config.ConfigInitHelper
import com.jalnoren.plugin.adbase.AdBaseManager
import com.jalnoren.plugin.adbase.AdLogTags
import com.jalnoren.plugin.adbase.IAdLog
import com.jalnoren.service.api.account.AccountPao
import com.jalnoren.utils.ActivityManager
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.KidsNetUtil
import com.jalnoren.utils.log.KidsLogTag
import com.jalnoren.utils.log.KidsLogUtil
import com.jalnoren.utils.log.LogHelper
import com.ralbetec.jalnoren.ad.core.bean.GlobalParam
import kotlin.math.abs

object BannerHelper : IAdLog {

    /** 当前每一个Activity的Banner Map */
    private val map: HashMap<String, BannerLogic> = HashMap()
    const val TAG = "【Banner】"

    /** 是否请求Banner */
    @JvmStatic
    fun checkBanner(placementId: Int): Boolean {
        // The gates run in a fixed order and the first one that fails returns false, so only that
        // reason is logged; a placement is eligible only if it passes all six.
        if (ApkUtil.isDomesticChannelInternationalApp()) {
            li("checkBanner(%s): 国内渠道非中文，不显示banner", placementId)
            return false
        }

        // 没网络不请求
        if (!KidsNetUtil.isConnect()) {
            li("checkBanner(%s): 无网络状态，不显示banner", placementId)
            return false
        }

        // 是否满足广告加载条件
        if (!isCanLoad(placementId)) {
            showLog("[Banner] >> 不展示广告 placementId=${placementId}")
            return false
        }

        // 已经付费不请求
        if (AccountPao.isVipForAD()) {
            li("checkBanner(%s): 已经付费，不展示广告", placementId)
            return false
        }
        // 低内存不出banner广告
        if (ConfigInitHelper.isLowMemHideAdFromSp()) {
            li("checkBanner(%s): 满足低内存不展示Banner广告", placementId)
            return false
        }

        // 配置不支持则不展示
        if (!AdBaseManager.isAdCanLoad(placementId)) {
            li("checkBanner(%s): isAdCanLoad检测失败", placementId)
            return false
        }
        // 通过检测，显示广告
        log("checkBanner(%s): 通过检测，显示广告", placementId)
        return true
    }

    private fun checkBannerItem(activity: String?): BannerLogic? {
        // Returns null once the string no longer resolves to a live activity, even if the map
        // still holds an entry under that string.
        val tempLoop = ActivityManager.getDefault().getActivityByString(activity) ?: return null
        return map[tempLoop.toString()]
    }

    /** 隐藏Banner */
    fun hideBanner(activity: String?) {
        showLog("hideBanner 隐藏Banner")
        val tempLoop = checkBannerItem(activity) ?: return
        tempLoop.hideBanner()
    }

    /** Pause */
    fun onPause(activity: String?) {
        val tempLoop = checkBannerItem(activity) ?: return
        tempLoop.onPause()
    }

    /** Resume */
    fun onResume(activity: String?) {
        val tempLoop = checkBannerItem(activity) ?: return
        tempLoop.onResume()
    }

    /** 移除所有 Banner */
    fun removeAllBanner() {
        try {
            // 遍历键的副本，避免移除时出现ConcurrentModificationException
            for (activity in map.keys.toList()) {
                // removeBanner falls back to the map key, so entries whose activity is already
                // gone are destroyed and removed here as well.
                removeBanner(activity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 移除某个 Banner */
    fun removeBanner(activity: String?): Boolean {
        // Falls back to a direct key lookup when the activity cannot be resolved; the removal uses
        // the passed string as the key.
        val tempLoop = checkBannerItem(activity) ?: map[activity] ?: return false
        tempLoop.destroy()
        map.remove(activity)
        return true
    }

    /**
     * 显示 BANNER
     */
    fun showBanner(activityTemp: String?, placementId: Int) {
        if (TextUtils.isEmpty(activityTemp)) return

        //获取Activity
        val activity: Activity = ActivityManager.getDefault().getActivityByString(activityTemp) ?: run {
            showLog("show: activity error")
            return
        }

        //判断当前是否有Activity请求着，如果有就直接显示不再进行请求。
        var tempLoop: BannerLogic?
        tempLoop = map[activityTemp]
        // An existing entry is re-shown without a new request and without the cooldown check
        // below.
        if (tempLoop != null) {
            // 已存在就直接显示
            tempLoop.showBannerImmediately(activity)
            log("show: Banner请求逻辑已存在, showBannerImmediately")
            return
        }

        //判断当前重试时效性，如果超出规定时间内时就终止该次请求。
        val bannerIntervalTime: Int = GlobalParam.bannerRetryCooldown * 1000
        val lastFialTime = BannerRequest.lastRequestTime

        // A cooldown of zero or less, or no recorded request time, skips the check; abs() measures
        // the gap in either direction.
        if (bannerIntervalTime > 0
                && lastFialTime > 0
                && abs(System.currentTimeMillis() - lastFialTime) < bannerIntervalTime) {
            //未达到重试时间间隔
            le("show: 未达到请求重试间隔，当前配置%s毫秒", bannerIntervalTime)
            return
        }

        //每一个Activity真正执行的请求逻辑
        log("show: 当前初始化Banner placeId = %s", placementId)
        // The entry is stored even when init finds no placement config; startRequest then does
        // nothing, and later calls for this activity take the re-show path above.
        tempLoop = BannerLogic(placementId)
        tempLoop.init(activity)
        if (activityTemp != null) {
            map[activityTemp] = tempLoop
        }
        tempLoop.startRequest()

    }

    // 根据 placementid 判断是否允许加载广告
    fun isCanLoad(placementId: Int): Boolean {
        if (!AdBaseManager.isAdCanLoad(placementId)) {
            return false
        }
        return true
    }

    /** 是否存在 Banner */
    fun hasBanner(activity: String?): Boolean {
        return null != checkBannerItem(activity)
    }

    /**
     * Writes straight to KidsLogUtil under the ad log tag with the TAG prefix, bypassing the
     * LogHelper formatting that the IAdLog methods use.
     */
    fun showLog(msg: String) {
        KidsLogUtil.d(KidsLogTag.KIS_AD_LOG, "$TAG $msg")
    }

    /**
     * The IAdLog methods delegate to LogHelper, which uses this sub-tag and the main tag from
     * AdLogTags.
     */
    override fun subTag() = "Banner"
    override fun appendBracket() = LogHelper.isEnabled(this)
    override fun getFormat(format: String) = LogHelper.prependSubTag(this, format)
    override fun log(format: String, vararg args: Any?) = LogHelper.debug(this, format, *args)
    override fun li(format: String, vararg args: Any?) = LogHelper.info(this, format, *args)
    override fun le(format: String, vararg args: Any?) = LogHelper.error(this, format, *args)
    override fun lw(format: String, vararg args: Any?) = LogHelper.warn(this, format, *args)
    override fun printStackTrace(throwable: Throwable?) = LogHelper.printException(this, throwable)
    override fun mainTag() = AdLogTags.getAdLogTag(this)
}

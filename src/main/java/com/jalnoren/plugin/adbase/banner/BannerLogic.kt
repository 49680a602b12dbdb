/*
 * Drives one banner for one placement inside one activity. init builds a BannerRequest, a
 * BannerView and, for refreshable placements, a RefreshTask; startRequest then goes through
 * loopStartRequest to requestBannerA. A successful load schedules showBanner after the configured
 * delay, which attaches the view and hands it a ContentShowAction that makes the request render
 * into the layout. onShow restarts the refresh timer, and each tick of that timer requests again.
 * showEnable is the shared switch: hideBanner and destroy clear it, and both the delayed show and
 * the refresh task read it.
 */
package com.jalnoren.plugin.adbase.banner

import android.app.Activity
import com.jalnoren.plugin.adbase.AdBaseManager
import com.jalnoren.plugin.adbase.AdLogTags
import com.jalnoren.plugin.adbase.IAdLog
import com.jalnoren.plugin.adbase.constant.ADPlacementIdType
import com.jalnoren.service.api.ad.AdBasePao
import com.jalnoren.utils.UIUtil
import com.jalnoren.utils.log.LogHelper
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.ad.core.AdError
import com.ralbetec.jalnoren.ad.core.AdProviderType
import com.ralbetec.jalnoren.ad.core.BAdInfo
import com.ralbetec.jalnoren.ad.strategy.api.BBannerListener
import java.lang.ref.WeakReference

/**
 * Banner逻辑类, 执行读取请求配置，进行显示或者移除处理
 *
 */
class BannerLogic(private val placementId: Int) : IAdLog {
    companion object {
        /**
         * The number of failures handleFail counts before every banner is removed; failures are
         * not counted under auto refresh.
         */
        private const val MAX_FAIL_TIMES = 3
        private const val DEFAULT_SHOW_DELAY_TIME = 1500
        private const val FAIL_AUTO_RETRY = false  // Banner失败后，是否需要重试加载
    }

    /** 是否可以进行Banner展示 */
    private var showEnable: Boolean = false
    private var weakActivity: WeakReference<Activity>? = null
    private var refreshTask: RefreshTask? = null
    private var bannerView: BannerView? = null
    internal var bannerRequest: BannerRequest? = null
    private var mCurrentFailTimes = 0
    private var bannerShowDelayTime = 0

    // 最后一次加载成功的广告商
    private var lastAdProviderType: AdProviderType? = null

    // 是否首次加载
    private var isFirstLoad = false

    init {
        showEnable = true
        bannerShowDelayTime = DEFAULT_SHOW_DELAY_TIME
    }

    /**
     * True only after initLoopTask has run, that is, for BANNER_A or BANNER_LARGE with a positive
     * refresh interval.
     */
    private val autoRefresh: Boolean
        /**
         * 是否开启自动刷新
         */
        get() = refreshTask != null

    /**
     * 最后加载成功的广告商是否为admob
     *
     * @return 是否从admob最后获取成功
     */
    private val isAdmob: Boolean
        get() = lastAdProviderType == AdProviderType.ADMOB

    private fun handleFail() {
        // Under auto refresh a failure only reschedules. Otherwise failures are counted, and
        // because the check is an equality, AdBasePao.removeAllBanner fires on the third failure
        // and not on later ones.
        if (autoRefresh) {
            // 自动刷新下，重新开始刷新任务
            log("请求失败了，处于自动刷新下")
            refreshTask?.resetAndStart(showEnable)
        } else {
            // 次数+1
            mCurrentFailTimes++
            li("第$mCurrentFailTimes 次失败")
            if (mCurrentFailTimes == MAX_FAIL_TIMES) {
                //失败3次清空
                li("%s/%s removeAllBanner", mCurrentFailTimes, MAX_FAIL_TIMES)
                AdBasePao.removeAllBanner()
            }
        }
    }

    /**
     * 初始化
     */
    fun init(activity: Activity?) {
        // With a null activity nothing is set, so startRequest later returns without requesting.
        if (null == activity) return
        weakActivity = WeakReference(activity)
        // Without a placement config the request and view stay null; the activity reference is
        // kept, but nothing can be requested or shown.
        val bBannerConfig = AdBaseManager.getBPlacementConfig(placementId) ?: return

        // 初始化 Request
        bannerRequest = BannerRequest(placementId).also { it.init(activity) }

        // 初始化 View
        bannerView = BannerView(BBModuleManager.getContext(), bBannerConfig)

        // 设置延迟展示时间
        bannerShowDelayTime = bBannerConfig.bannerShowDelayTime
        // 自定义的刷新时间
        val refreshInterval = bBannerConfig.refreshInterval
        log("banner 参数 延迟展示时间：%s 毫秒, 自定义刷新间隔为 = %s", bannerShowDelayTime, refreshInterval)

        // 支持自定义刷新间隔的广告位，需要进行主动轮询请求逻辑
        if (placementId == ADPlacementIdType.BANNER_A || placementId == ADPlacementIdType.BANNER_LARGE) {
            // The interval is in ms. Example: 30000 is passed on unchanged and logged as 30
            // seconds; zero or less leaves refreshTask null, so autoRefresh stays false.
            if (refreshInterval > 0) {
                initLoopTask(refreshInterval.toLong())
            }
        }

    }

    /**
     * 初始化自定义刷新逻辑
     *
     * @param timeRefresh 自定义刷新间隔时间，单位：毫秒
     */
    private fun initLoopTask(timeRefresh: Long) {
        // 自定义刷新逻辑
        log("初始化自定义刷新逻辑，刷新间隔为 = ${timeRefresh / 1000} 秒")
        refreshTask = RefreshTask(timeRefresh) {
            log("自动刷新任务开始执行，开始请求广告")
            loopStartRequest()
        }
    }

    /**
     * 发起一次请求，必要时先移除上一个广告
     */
    private fun loopStartRequest() {
        // The old view is removed before a new request unless auto refresh is on and the last ad
        // came from AdMob; in that case it stays until the new ad loads, and showBanner removes it
        // then.
        if (null == bannerRequest) return

        // 非自动刷新或非adMob移除上一个广告
        if (!autoRefresh || !isAdmob) {
            li("非自动刷新或非admob时，请求新广告时，处理移除 isAdmob = %s", isAdmob)
            // The removal and the flag reset run together as one posted UI task.
            UIUtil.postTaskSafely {
                bannerView?.removeViewFromAdLayout()
                // 显式恢复状态
                bannerView?.isAlreadyShowMainBanner = false
            }
        }

        // 请求广告
        requestBannerA()

    }

    /**
     * 调用 SDK 请求广告
     */
    private fun requestBannerA() {
        log("开始调用sdk请求广告...")
        // Each request gets a fresh listener whose callbacks drive display, the refresh timer,
        // failure counting and removal.
        bannerRequest?.request(object : BBannerListener {

            override fun onClick(bAdInfo: BAdInfo?) {}

            override fun onLoad(bAdInfo: BAdInfo?) {
                // 首次加载为false
                isFirstLoad = false
                // A load without an ad unit is ignored: no provider is recorded and nothing is
                // shown.
                if (null == bAdInfo?.adUnit) return
                lastAdProviderType = bAdInfo.adUnit.adProviderType
                li("最后加载成功的广告商为：%s", lastAdProviderType?.name)

                //显示banner
                showBanner(bAdInfo)
            }

            // Stores the shown ad and restarts the refresh countdown from this moment, passing the
            // current showEnable.
            override fun onShow(bAdInfo: BAdInfo?) {

                // 记录当前展示的广告信息
                bannerRequest?.mBAdInfo = bAdInfo

                // 启动刷新任务
                refreshTask?.resetAndStart(showEnable)

            }

            override fun onFail(adError: AdError?) {
                le("loadFail: %s", adError?.toString())
                handleFail()
            }

            override fun onClose(bAdInfo: BAdInfo?) {
                log("bannerARequest close")
                try {
                    // Removes this activity's entry through BannerHelper, keyed by the activity's
                    // toString(); if that destroys this instance, refreshTask is already null and
                    // the stop below does nothing.
                    BannerHelper.removeBanner(weakActivity?.get()?.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                stopLoopTask()
            }
        })

    }

    /** 显示banner 跟页面 */
    private fun showBanner(bAdInfo: BAdInfo) {
        if (null == bannerView) return
        if (null == bannerRequest) return

        // Returns if the activity has been collected; the lambda then holds the activity strongly
        // until it runs.
        val activity = weakActivity?.get() ?: return
        log("show... bannerShowDelayTime = %s", bannerShowDelayTime)

        // Runs bannerShowDelayTime ms later, for example 1500 ms after the load with the default.
        UIUtil.postTaskDelay({

            if (autoRefresh) {
                log("showBanner 自动刷新模式下，广告加载成功，进行移除上一个广告 (首次加载时不会移除上一个广告)")
                // 自动刷新只移除视图
                bannerView?.removeViewFromAdLayout()

                // 显式恢复状态
                bannerView?.isAlreadyShowMainBanner = false
            }

            // 加载新广告
            bannerView?.addBannerToActivity(activity)

            // 处理关闭按钮
            bannerView?.handleShowCloseBtn(bAdInfo)

            bannerView?.handleShowContent(ContentShowAction(this@BannerLogic, bAdInfo))

            li("Banner addBannerToActivity")

            //在延迟期间banner已被隐藏或移除，就隐藏并停止定时器任务
            if (!showEnable) {
                hideBanner()
                le("Banner showEnable false hideBanner 直接退出")
            }
        }, bannerShowDelayTime)
    }

    /** 移除banner */
    fun destroy() {
        lw("destroy")
        // Cleared first; a delayed show that runs afterwards finds bannerView null, so its view
        // calls do nothing.
        showEnable = false

        //banner请求
        bannerRequest?.destroy()
        bannerRequest = null

        //退出View
        weakActivity?.get()?.let {
            bannerView?.removeBannerFromActivity(it)
        }
        weakActivity = null
        bannerView = null

        // 轮询任务
        refreshTask?.release()
        refreshTask = null
    }

    /** 隐藏banner */
    fun hideBanner() {
        // Hides without releasing anything, so showBannerImmediately can show the same ad again.
        bannerView?.handleHideContent()

        showEnable = false
        stopLoopTask()
    }

    /** Pause */
    fun onPause() {
        bannerRequest?.onPause()
        refreshTask?.onPause()
    }

    /** Resume */
    fun onResume() {
        bannerRequest?.onResume()
        refreshTask?.onResume(showEnable)
    }

    /**
     * 立即显示banner，用于已经请求好广告，需要完成显示的时候使用
     */
    fun showBannerImmediately(activity: Activity) {
        // Rebinds the request to the given activity, but weakActivity keeps the one from init,
        // which destroy and delayed shows still use.
        bannerRequest?.init(activity)
        showEnable = true

        // 可能从其它Activity 进入,但是bannerAdView可能被剥离了window。异常处理。
        if (bannerView?.parent == null) {
            log("可能是预加载的广告没有attach到窗口，处理attach")
            bannerView?.addBannerToActivity(activity)
        }

        //更新状态
        bannerView?.handleShowContent()

        startLoopTask()
    }

    /**
     * 仅仅执行请求所有Banner广告
     */
    fun startRequest() {
        // Does nothing if init created no request; otherwise it re-enables showing and starts the
        // first request.
        if (null == bannerRequest) return

        isFirstLoad = true
        showEnable = true
        loopStartRequest()
    }

    /** 开启主动刷新任务 */
    private fun startLoopTask() {
        refreshTask?.startLoopTask(showEnable)
    }

    /** 停止主动刷新任务 */
    private fun stopLoopTask() {
        refreshTask?.stopLoopTask()
    }

    /**
     * The sub-tag includes the placement id, so log lines from separate instances can be told
     * apart.
     */
    override fun subTag() = "Banner-${placementId}"
    override fun appendBracket() = LogHelper.isEnabled(this)
    override fun getFormat(format: String) = LogHelper.prependSubTag(this, format)
    override fun li(format: String, vararg args: Any?) = LogHelper.info(this, format, *args)
    override fun le(format: String, vararg args: Any?) = LogHelper.error(this, format, *args)
    override fun log(format: String, vararg args: Any?) = LogHelper.debug(this, format, *args)
    override fun lw(format: String, vararg args: Any?) = LogHelper.warn(this, format, *args)
    override fun printStackTrace(throwable: Throwable?) = LogHelper.printException(this, throwable)
    override fun mainTag() = AdLogTags.getAdLogTag(this)
}

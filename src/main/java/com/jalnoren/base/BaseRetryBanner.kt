/*
 * Drives a banner's ad loading through the integer mBannerState. startLoadAd moves the state from
 * 0 to 1, and loadAd sets it to 3. Success or failure returns it to 1 unless it is 2 (paused).
 * Visibility changes switch between 1 and 2, and onDestroy ends at 4. In repeat mode a one-second
 * interval on the main thread counts seconds only in state 1 and calls loadAd every mRepeatSpace
 * seconds. Each failure schedules one retry after mReloadSpace seconds, up to mMaxRequestCount
 * times. Call the setters before startLogic, because startLoadAd reads mIsRepeat only once.
 */
package com.jalnoren.base

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View

import com.jalnoren.plugins.pao.AdManagerPao
import com.jalnoren.color.utils.TimeUtil
import com.ralbetec.android.base.log.AppLogger

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * Description：处理失败重试、重复请求逻辑的 Banner
 */
abstract class BaseRetryBanner(context: Context?) : BaseBaseBanner(context) {

    private val TAG = "BaseRetryBanner"

    /** 主线程调度 */
    private val mMainHandler = Handler(Looper.getMainLooper())
    /**
     * Wraps main-looper posting as an Rx scheduler, so observeOn delivers timer and interval
     * callbacks on the UI thread.
     */
    private val mMainScheduler = Schedulers.from { mMainHandler.post(it) }

    /**  是否在失败的时候继续请求广告 */
    private var mIsReloadWhenError: Boolean = false

    /** 失败后重新请求广告的间隔 默认6s */
    private var mReloadSpace: Long = 6L

    /**  是否重复请求 */
    private var mIsRepeat: Boolean = false

    /** 请求间隔 默认30s */
    private var mRepeatSpace: Long = 30L

    /** 失败后重试次数 */
    private var mMaxRequestCount: Int = 2

    /** 当前重复时间的累计 */
    private var mCurrentRepeatTime: Int = 0

    /** 广告拉取回调 */
    private var mAdLoader: Disposable? = null

    /** 失败后请求广告的调度 */
    private var mRepeatLoader: Disposable? = null

    /** 失败后错误次数记录 */
    private var mAdRequestCount: Int = 0

    override fun explore() {
    }

    /**
     * 设置广告被加载错误时的重试设置
     *
     * @param isReload true表示要刷新  false表示不刷新
     */
    fun setReloadWhenError(isReload: Boolean): BaseRetryBanner = setReloadWhenError(isReload, 0)

    /**
     * 设置重复加载广告设置
     *
     * @param isRepeat    true表示要刷新  false表示不刷新
     * @return banner
     */
    fun setRepeat(isRepeat: Boolean): BaseRetryBanner = setRepeat(isRepeat, 0)

    override fun startLogic() {
        // Passing false means that in repeat mode, with no ad loaded yet, the first load fires on
        // the first tick rather than after a full interval.
        startLogic(false)
    }

    override fun startLogic(isDelay: Boolean) {
        AppLogger.log("====newAdTag====", "${TimeUtil.getCurrentTime()} / $TAG startLogic")
        startLoadAd(isDelay)
    }

    /**
     * 加载广告
     */
    override fun loadAd() {
        AppLogger.log("====newAdTag====", "${TimeUtil.getCurrentTime()} / $TAG loadAd")
        // State 3 stops the repeat interval from counting while a load is pending, because ticks
        // only count in state 1.
        mBannerState = 3
    }

    override fun clearLoader() {
        mAdLoader?.dispose()
        mAdLoader = null
        mRepeatLoader?.dispose()
        mRepeatLoader = null
        // Resetting to 0 is what lets startLoadAd run again.
        mBannerState = 0
    }

    /**
     * 广告加载失败
     */
    override fun loadAdFail(errorMsg: String?) {
        AppLogger.log("====newAdTag====", "${TimeUtil.getCurrentTime()} / $TAG loadAdFail_$errorMsg")
        // Failures that arrive after onDestroy are ignored.
        if (mBannerState == 4) {
            return
        }
        // 如果需要重复，从头计时
        mCurrentRepeatTime = 0;
        // A paused banner stays at 2; otherwise the state returns to 1 so the interval resumes
        // counting.
        if (mBannerState != 2) {
            // 如果是 Pause 状态，将广告设置为准备加载状态时，会触发加载广告
            mBannerState = 1
        }
        // 如果加载失败后，不需要刷新，直接删除广告
        if (!mIsReloadWhenError && !mAdIsLoaded) {
            // If an ad has loaded before, a disabled retry does not remove the banner, and the
            // code falls through to the retry path below.
            AdManagerPao.removeBanner(activityName)
            return
        }
        // With mMaxRequestCount 2, the first two failures schedule retries (count 1, then 2). The
        // third hits the limit: the count resets if an ad was ever loaded, leaving later loads to
        // the repeat interval, or the banner is removed.
        if (mAdRequestCount >= mMaxRequestCount) {
            if (mAdIsLoaded) {
                mAdRequestCount = 0
            } else {
                AdManagerPao.removeBanner(activityName)
            }
            return
        }
        mAdRequestCount++
        mRepeatLoader?.dispose()
        // Disposing the previous timer first keeps at most one pending retry.
        mRepeatLoader = Observable.timer(mReloadSpace, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(mMainScheduler)
            .subscribe({ loadAd() }, { it.printStackTrace() })
    }

    /**
     * 广告加载成功
     */
    override fun loadAdSuccess() {
        AppLogger.log("====newAdTag====", "${TimeUtil.getCurrentTime()} / $TAG loadAdSuccess")
        mAdIsLoaded = true
        // Success clears the retry budget and restarts the repeat countdown from zero.
        mAdRequestCount = 0
        mCurrentRepeatTime = 0
        if (mBannerState != 2) {
            // 如果是 Pause 状态，将广告设置为准备加载状态时，会触发加载广告
            mBannerState = 1
        }
    }

    /**
     * 广告销毁
     */
    override fun onDestroy() {
        AppLogger.log("====newAdTag====", "${TimeUtil.getCurrentTime()} / $TAG onDestroy")
        clearLoader()
        // Set after clearLoader, which writes 0; state 4 then blocks startLoadAd, onPause and
        // failure handling.
        mBannerState = 4
    }

    override fun onDetachedFromWindow() {
        // Removal from the window is treated as destruction, so timers stop.
        onDestroy()
        super.onDetachedFromWindow()
    }

    /**
     * 广告暂停
     */
    override fun onPause() {
        // Idle (0) and destroyed (4) states are not overwritten with 2.
        if (mBannerState == 0 || mBannerState == 4) {
            return
        }
        AppLogger.log("====newAdTag====", "${TimeUtil.getCurrentTime()} / $TAG onPause")
        mBannerState = 2
    }

    /**
     * 广告开始
     */
    override fun onResume() {
        // Only a paused banner (2) resumes, so a load in progress (3) is not disturbed.
        if (mBannerState != 2) {
            return
        }
        AppLogger.log("====newAdTag====", "${TimeUtil.getCurrentTime()} / $TAG onResume")
        mBannerState = 1
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Any value other than VISIBLE, such as INVISIBLE or GONE, pauses.
        if (visibility == View.VISIBLE) {
            onResume()
        } else {
            onPause()
        }
    }

    private fun setReloadWhenError(isReload: Boolean, reloadSpace: Int): BaseRetryBanner {
        mIsReloadWhenError = isReload
        // Only positive values replace the 6 s default; the public overload passes 0, which keeps
        // it.
        if (reloadSpace != 0 && reloadSpace > 0) {
            mReloadSpace = reloadSpace.toLong()
        }
        return this
    }

    /**
     * 设置重复加载广告设置
     *
     * @param isRepeat    true表示要刷新  false表示不刷新
     * @param repeatSpace 重复加载的间隔
     */
    fun setRepeat(isRepeat: Boolean, repeatSpace: Int): BaseRetryBanner {
        mIsRepeat = isRepeat
        // Zero or negative keeps the 30 s default, as the one-argument overload relies on.
        if (repeatSpace != 0 && repeatSpace > 0) {
            mRepeatSpace = repeatSpace.toLong()
        }
        return this
    }

    private fun startLoadAd(isDelay: Boolean) {
        AppLogger.log("====newAdTag====", "$tag startLoadAd:")
        // Only runs from state 0, so a second start is ignored until clearLoader resets the state.
        if (mBannerState != 0) {
            return
        }
        AppLogger.log("====newAdTag====", "${TimeUtil.getCurrentTime()} / $TAG startLoadAd:")
        // 记时清零
        mCurrentRepeatTime = 0
        mBannerState = 1
        // Without isDelay and with no ad loaded, the counter starts at mRepeatSpace (30). The
        // first tick makes it 31 ≥ 30, so loadAd fires after about 1 s; otherwise the first load
        // comes after 30 ticks.
        if (mIsRepeat) {
            // 如果是重复的，重复一轮就从头开始计时
            mCurrentRepeatTime = if (!mAdIsLoaded && !isDelay) mRepeatSpace.toInt() else 0
            mAdLoader?.dispose()
            // onBackpressureDrop discards ticks if the main thread falls behind, rather than
            // queueing them.
            mAdLoader = Flowable.interval(1L, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(mMainScheduler)
                .subscribe({
                    // 只在等待状态下计时
                    if (mBannerState != 1) {
                        return@subscribe
                    }
                    // Counts only ticks in state 1, so paused or loading time does not shorten the
                    // interval.
                    mCurrentRepeatTime++
                    if (mCurrentRepeatTime >= mRepeatSpace) {
                        // 如果重复了一轮，从头继续开始
                        mCurrentRepeatTime = 0
                        loadAd()
                    }
                }, {
                    it.printStackTrace()
                })
        } else {
            // Without repeat, one load starts immediately whatever isDelay is.
            loadAd()
        }
    }
}

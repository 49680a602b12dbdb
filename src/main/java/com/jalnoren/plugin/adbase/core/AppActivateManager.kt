/*
 * Tracks how long the app has been in active use, in milliseconds persisted through AdBaseSpUtils,
 * and answers whether a new-user preload window is still open. activate must run first. It
 * registers lifecycle callbacks, fixes the first-activation time and seeds the stored active time.
 * If that time is under 30 days, it starts a timer. The timer adds 30 seconds per tick, but only
 * while the lifecycle callbacks have flagged an activity as resumed. onAppForeground and
 * onAppBackground restart and stop the timer.
 */
package com.jalnoren.plugin.adbase.core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.jalnoren.app.inithelper.config.ConfigInitHelper
import com.jalnoren.gamecore.utils.WorldSPUtil
import com.jalnoren.plugin.adbase.AdLogTags
import com.jalnoren.plugin.adbase.IAdLog
import com.jalnoren.plugin.adbase.utils.AdBaseSpUtils
import com.jalnoren.utils.KidsAppUtil
import com.jalnoren.utils.log.KidsLogTag
import com.jalnoren.utils.log.KidsLogUtil
import com.jalnoren.utils.log.LogHelper
import com.ralbetec.android.base.BBModuleManager
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.JvmStatic
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * 时长管理
 */
object AppActivateManager : Application.ActivityLifecycleCallbacks, IAdLog {

    /**
     * 最大时长30天
     */
    private val MAX_TIME_MS = TimeUnit.DAYS.toMillis(30)

    /**
     * 统计间隔 30秒
     */
    private const val COLLECT_TIME: Long = 30

    /**
     * 是否超时
     */
    private var isOverTime = false

    /**
     * 应用的App本次启动时间，启动时即为此时间
     */
    var appLaunchTime = 0L

    /**
     * 应用的App第一次激活的时间
     */
    var appFirstActivateTime: Long = 0
        private set

    /**
     * 应用活跃时间30秒轮询计时器
     */
    private var timer: ActivateTimer? = null

    /**
     * 尝试作为活跃APP的启动
     */
    fun activate() {
        // 应用声明周期
        try {
            (BBModuleManager.getContext() as Application).registerActivityLifecycleCallbacks(this)
        } catch (e: Exception) {
        }
        // Any exception from registration, such as a context that is not an Application, is
        // swallowed. Without the callbacks, the timer's active flag is never set and no time
        // accumulates.
        appLaunchTime = System.currentTimeMillis()

        // App 第一次激活的时间
        appFirstActivateTime = AdBaseSpUtils.getLong("SP_KEY_APP_FIRST_ACTIVATE_TIME", -1)
        // -1 means no first-activation time has been stored yet. The branch saves one below, so
        // later launches skip it.
        if (appFirstActivateTime == -1L) {
            if (WorldSPUtil.isNewInstallUser()) {
                appFirstActivateTime = System.currentTimeMillis()
                KidsLogUtil.d(
                    KidsLogTag.KIS_AD_LOG,
                    "【使用时长】新用户App首次设置Ad激活时间",
                )
            } else {
                // This stores 2,592,000,000 as if it were a timestamp. The active time computed
                // below then comes out far above 30 days whenever no active time is stored.
                appFirstActivateTime = MAX_TIME_MS
                KidsLogUtil.w(
                    KidsLogTag.KIS_AD_LOG,
                    "【使用时长】非常老的用户没有设置Ad激活时间，直接给一个30天最大值",
                )
            }

            AdBaseSpUtils.putLong("SP_KEY_APP_FIRST_ACTIVATE_TIME", appFirstActivateTime)
        }

        // App 活跃时间
        var appInTime = AdBaseSpUtils.appInActiveTime
        // 本地记录的活跃时间是这些状态时，重新计算活跃时间
        if (appInTime == -1L || appInTime == 0L) {
            appInTime = System.currentTimeMillis() - appFirstActivateTime
            log("无，计算应用活跃时长 = %s秒", appInTime.toDuration(DurationUnit.SECONDS))
            AdBaseSpUtils.setAppInActiveTime(appInTime)
        }
        // This is decided once per activate. When it is true, no timer is created, so foreground,
        // background and lifecycle calls have nothing to act on.
        isOverTime = appInTime >= MAX_TIME_MS

        if (!isOverTime) {
            log("app活跃时间小于30天，启动累积活跃时间计时器")
            timer = ActivateTimer()
            timer?.start()
        }
    }

    /**
     * 获取应用使用时长
     *
     * @return 应用使用时长，单位毫秒
     */
    fun getAppActiveTime(): Long {
        return AdBaseSpUtils.getLong("SP_KEY_APP_IN_ACTIVE", -1)
    }

    /**
     * 判断是否处于新用户app启动引导ad时间段内
     */
    fun isInNewUserPreloadTime(): Boolean {
        var preloadTime = ConfigInitHelper.getInstance().getNewUserPreloadTime()
        val activeTime: Long = getAppActiveTime()
        // Example: a configured 600000 ms with 300000 ms used gives true. 600000 ms used gives
        // false, because the difference must be strictly positive.
        val onTime = preloadTime - activeTime > 0
        if (!onTime && KidsAppUtil.isAppTestMode()) {
            log(
                "新用户启动时间配置 = %s 已使用时长 = %s",
                preloadTime,
                activeTime,
            )
        }
        return onTime
    }

    @JvmStatic
    fun onAppForeground() {
        // Restarts only a timer that exists and was stopped. A timer never created by activate
        // stays absent, and a running one is not reset.
        if (timer != null && !timer!!.isRunning()) {
            li("回到前台，启动计时器计时")
            timer?.start()
        }
    }

    @JvmStatic
    fun onAppBackground() {
        if (timer != null) {
            li("不再前台，停止计时器计时")
            timer?.stop()
        }
    }

    override fun onActivityCreated(
        activity: Activity,
        bundle: Bundle?,
    ) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    /**
     * Resumed and paused activities switch accumulation on and off without stopping the interval.
     * Events that arrive before activate creates the timer are lost, so the flag stays off until
     * the next resume.
     */
    override fun onActivityResumed(activity: Activity) {
        timer?.resume()
    }

    override fun onActivityPaused(activity: Activity) {
        timer?.pause()
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle,
    ) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    /**
     * 活跃时间计时器
     */
    private class ActivateTimer {

        private var disposable: Disposable? = null

        // 仅在有页面处于前台时累计活跃时间
        private val isActive = AtomicBoolean(false)

        fun start() {
            // Locking on the timer keeps start and stop from interleaving. Disposing first leaves
            // one subscription per timer feeding the stored total.
            synchronized(this) {
                disposable?.dispose()
                // The interval waits 30 seconds before its first tick, so each start or restart
                // adds nothing for the first 30 seconds.
                disposable = Observable.interval(COLLECT_TIME, TimeUnit.SECONDS)
                    // 订阅操作在单一线程中执行
                    .subscribeOn(Schedulers.single())
                    // 成功处理在单一线程中执行
                    .observeOn(Schedulers.single())
                    .subscribe {
                        if (!isActive.get()) return@subscribe
                        // The read and the write both run on the single scheduler, so ticks never
                        // overlap. A stored value of -1 becomes 29999 after one tick.
                        var inActiveTime = AdBaseSpUtils.getLong("SP_KEY_APP_IN_ACTIVE", -1)
                        inActiveTime += COLLECT_TIME * 1000 // 毫秒
                        log(
                            "计算活跃时间，当前计算活跃时间为 = %s秒 (每%s秒计算一次)",
                            inActiveTime / 1000,
                            COLLECT_TIME,
                        )
                        AdBaseSpUtils.putLong("SP_KEY_APP_IN_ACTIVE", inActiveTime)
                    }
            }
        }

        fun stop() {
            synchronized(this) {
                disposable?.dispose()
                disposable = null
            }
        }

        fun isRunning(): Boolean {
            // stop clears disposable, so this reads false after stop and before the first start.
            return disposable != null
        }

        fun pause() {
            isActive.set(false)
        }

        fun resume() {
            isActive.set(true)
        }
    }

    override fun subTag(): String {
        return "时长管理"
    }

    override fun appendBracket(): Boolean {
        return LogHelper.isEnabled(this)
    }

    override fun getFormat(message: String): String {
        return LogHelper.prependSubTag(this, message)
    }

    override fun le(
        format: String,
        vararg args: Any?,
    ) {
        LogHelper.error(this, format, *args)
    }

    override fun li(
        format: String,
        vararg args: Any?,
    ) {
        LogHelper.info(this, format, *args)
    }

    override fun log(
        format: String,
        vararg args: Any?,
    ) {
        LogHelper.debug(this, format, *args)
    }

    override fun lw(
        format: String,
        vararg args: Any?,
    ) {
        LogHelper.warn(this, format, *args)
    }

    override fun mainTag(): KidsLogTag {
        return AdLogTags.getAdLogTag(this)
    }

    override fun printStackTrace(e: Throwable?) {
        LogHelper.printException(this, e)
    }
}

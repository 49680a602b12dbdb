/*
 * Throttles a periodic API refresh: each checkAndRefreshApi call launches an IO coroutine that
 * compares the current time against an in-memory last-refresh timestamp and, once the configured
 * interval has passed, posts KidsEvent.API_REFRESH on KidsRxBus. The first check in a process only
 * records the timestamp, so no refresh fires until a later call finds the interval exceeded. After
 * a refresh, TAG is marked in KidsOnce, and that mark drives the one-minute early return on later
 * calls.
 */
package com.jalnoren.ralbetec.jalnoren.color.manager

import android.annotation.SuppressLint
import com.jalnoren.color.app.inithelper.config.ConfigInitHelper
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.UIUtil
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.once.KidsOnce
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.JvmStatic
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

/**
 * 轮询检查api数据刷新
 */
@SuppressLint("CheckResult")
object ApiRefreshHandler {

    private const val TAG = "ApiRefreshHandler"

    // 上次刷新时间戳，默认0，0为不刷新
    private var lastRefreshTime: Long = 0

    private var coroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * 启动刷新检查
     */
    @JvmStatic
    fun checkAndRefreshApi() {
        // 协程
        coroutineScope.launch {
            // 低端机不启动Api刷新逻辑
            if (UIUtil.isLowDevice()) {
                return@launch
            }

            // 1分钟内重复刷新
            if (KidsOnce.beenDone(TAG, TimeUnit.MINUTES.toMillis(1))) {
                KidsLogUtil.d(KidsLogTag.DrawColor, "刷新检查，一分钟内重复刷新")
                return@launch
            }

            // 当前时间
            val currentTimeMillis = System.currentTimeMillis()

            // 第一次轮训
            if (lastRefreshTime == 0L) {
                lastRefreshTime = currentTimeMillis
                return@launch
            }

            // 刷新时间间隔小时数
            val refreshTimeHours = ConfigInitHelper.getInstance()
                .getDevelopConfigBean()
                .refreshTimeHours

            // 是否开发环境
            val isAppTestMode = KidsAppUtil.isAppTestMode()

            // 下次刷新时间
            val nextRefreshTime = lastRefreshTime + if (isAppTestMode) {
                15 * 1.minutes.inWholeMilliseconds
            } else {
                refreshTimeHours.hours.inWholeMilliseconds
            }

            KidsLogUtil.releaseLogI(
                "【涂色】刷新检查，当前时间: ${currentTimeMillis.toDateString()} " +
                        "上一次刷新时间: ${lastRefreshTime.toDateString()} " +
                        "下次刷新时间: ${nextRefreshTime.toDateString()}"
            )
            // 检查时间是否超过下次刷新时间
            if (currentTimeMillis > nextRefreshTime) {
                lastRefreshTime = currentTimeMillis
                // 执行刷新
                KidsLogUtil.releaseLogI(
                    "【涂色】刷新检查，时间超过上次刷新事件${refreshTimeHours}小时，执行刷新"
                )
                KidsRxBus.post(KidsEvent.API_REFRESH)
                // 标记刷新
                KidsOnce.markDone(TAG)
            }
        }

    }

    /**
     * 格式化时间
     */
    private fun Long.toDateString(): String {
        // Formats epoch millis as H:m:s at UTC+8 without zero padding; e.g. 3,600,000 gives hours
        // (1 + 8) % 24 = 9, minutes 60 % 60 = 0, seconds 3,600 % 60 = 0, so "9:0:0".
        val minutes = this / 1.minutes.inWholeMilliseconds
        val seconds = this / 1.seconds.inWholeMilliseconds
        // 北京时间+8
        val hours = (this / 1.hours.inWholeMilliseconds + 8) % 24
        return "$hours:${minutes % 60}:${seconds % 60}"
    }
}

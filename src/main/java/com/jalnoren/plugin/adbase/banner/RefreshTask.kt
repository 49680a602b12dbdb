/*
 * Counts a banner refresh interval down one second at a time on the main thread and runs the given
 * task when it reaches zero. It then stops until started again. Pause and resume keep the
 * remaining seconds. Resume restarts the countdown if it was running at pause, or if a start was
 * requested while paused, and isShowEnable gates every start.
 */
package com.jalnoren.plugin.adbase.banner

import android.os.Handler
import android.os.Looper
import com.jalnoren.helper.BBHelper
import com.jalnoren.plugin.adbase.IAdLog
import java.util.concurrent.atomic.AtomicBoolean

/** Banner定时刷新任务，每秒倒计时，到时执行刷新  */
class RefreshTask(refreshIntervalMs: Long, private val task: Runnable) : IAdLog {
    /** 由外部传入，是否允许启动刷新  */
    private var isShowEnable = false
    private val initIntervalSeconds: Int
    private var count: Int // 剩余倒计时秒数，暂停时保留，恢复后继续计时
    private val handler = Handler(Looper.getMainLooper())
    /**
     * stopLoopTask uses getAndSet, so it removes the tick only when a countdown was active.
     */
    private val running = AtomicBoolean(false)
    private var isResume = true

    // 在不可见状态开始定时任务，等到onResume的时候在开启定时任务
    private var needResumeRefreshTask = false

    override fun subTag(): String {
        return "Banner"
    }

    init {
        // Truncates to whole seconds, e.g. 30500 ms gives 30.
        initIntervalSeconds = (refreshIntervalMs / 1000).toInt()
        count = initIntervalSeconds
    }

    fun onPause() {
        isResume = false
        // Records whether the countdown was active so onResume can restart it from the kept count.
        needResumeRefreshTask = running.get()
        log(
            "onPause needResumeRefreshTask = %s, isShowEnable = %s",
            needResumeRefreshTask,
            isShowEnable
        )
        stopLoopTask()
    }

    fun onResume(isShowEnable: Boolean) {
        this.isShowEnable = isShowEnable
        isResume = true
        log(
            "onResume needResumeRefreshTask = %s, isShowEnable = %s",
            needResumeRefreshTask,
            isShowEnable
        )
        if (needResumeRefreshTask) {
            startLoopTask(isShowEnable)
        }
    }

    fun release() {
        log("刷新任务 >> Release")
        isShowEnable = false
        count = 0
        handler.removeCallbacksAndMessages(null)
        running.set(false)
    }

    /**
     * Unlike startLoopTask, which continues from the remaining count, this reloads the full
     * interval and drops any scheduled tick first.
     */
    fun resetAndStart(isShowEnable: Boolean) {
        this.isShowEnable = isShowEnable
        log("刷新任务 >> ResetAndStart, isShowEnable = %s", isShowEnable)
        count = initIntervalSeconds
        handler.removeCallbacks(timeTask)
        running.set(false)
        startLoopTask(isShowEnable)
    }

    /**
     * 启动刷新
     */
    fun startLoopTask(isShowEnable: Boolean) {
        this.isShowEnable = isShowEnable
        if (!isShowEnable) {
            log("刷新任务 >> 启动，isShowEnable == false，不处理启动")
            return
        }
        if (!isResume) {
            needResumeRefreshTask = true
            log("刷新任务 >> 启动，当前为后台，延迟到前台进行启动")
            return
        }
        // Stopping first prevents a second start from queueing a second tick, which would count
        // down twice as fast.
        stopLoopTask()
        log("刷新任务 >> 启动，上次剩余时间 = %s秒", count)
        running.set(true)
        handler.postDelayed(timeTask, 1000)
    }

    /**
     * 停止刷新
     */
    fun stopLoopTask() {
        if (running.getAndSet(false)) {
            log("刷新任务 >> 停止，当前剩余时间 = %s秒", count)
            handler.removeCallbacks(timeTask)
        }
    }

    private val timeTask = object : Runnable {
        override fun run() {
            // With an interval of 3, ticks at 1, 2 and 3 s give counts 2, 1 and 0. At 0 the count
            // is reloaded, running is cleared and the task runs, and nothing is rescheduled, so a
            // new start is needed.
            count--
            if (count == 0) {
                log("刷新任务 >> 定时器时间到了, 执行刷新任务")
                count = initIntervalSeconds
                running.set(false)
                task.run()
            } else {
                // In debug builds, logs on every fifth remaining second.
                if (BBHelper.isDebug() && count % 5 == 0) {
                    li("刷新任务，刷新倒计时 = %s (5s打印一次)", count)
                }
                handler.postDelayed(this, 1000)
            }
        }
    }
}

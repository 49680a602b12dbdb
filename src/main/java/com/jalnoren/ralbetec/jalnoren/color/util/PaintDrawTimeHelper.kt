/*
 * Counts the seconds a drawing stays open and stores a running total per theme and drawing pair in
 * shared preferences. attachActivity records the activity and ids and then calls resume, which
 * starts a coroutine in the activity's lifecycleScope. While the activity is RESUMED, that
 * coroutine loads the stored total and adds one second each second, writing it back. pause cancels
 * the job, and all state lives in this singleton.
 */
package com.jalnoren.ralbetec.jalnoren.color.util

import com.jalnoren.color.utils.log.KidsLogTag
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.color.utils.sp.delete
import com.jalnoren.color.utils.sp.getAsync
import com.jalnoren.color.utils.sp.setAsync
import com.jalnoren.ralbetec.jalnoren.color.data.sp.SpKeyColor
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Desc: 涂绘本时长
 *
 */
object PaintDrawTimeHelper : IColorLog {

    override fun mainTag(): KidsLogTag = ColorLogTags.getDrawColorTag(this)

    /**
     * A weak reference lets the singleton avoid keeping a finished activity alive.
     */
    private var activityRef: WeakReference<AppCompatActivity>? = null
    private var collectUseTimeJob: Job? = null
    private var themeId: String? = null
    private var drawId: String? = null
    /**
     * Session counter across all keys, never loaded or stored; only reset sets it back to zero.
     */
    var paintUseTime: Long = 0
        private set
    private var paintThemeUseTime: Long = 0

    override fun subTag(): String {
        return "计时"
    }

    /**
     * 暂停计时
     */
    fun pause() {
        log("暂停计时，%s > %s秒", getSaveKey(themeId, drawId), paintThemeUseTime)
        collectUseTimeJob.safeCancel()
    }

    /**
     * 开始计时
     */
    fun attachActivity(activity: AppCompatActivity, themeId: String, drawId: String) {
        activityRef = WeakReference(activity)
        this.themeId = themeId
        this.drawId = drawId
        resume()
    }

    /**
     * 更新计时时长到Sp
     */
    private suspend fun syncTimeToLocal(second: Long) {
        if (!validateId()) return
        val key = getSaveKey(themeId, drawId)
        // Logs only at multiples of 30, such as 30 and 60 seconds.
        if (second % 30 == 0L) {
            log("记录主题时长， %s > %s秒（30s输出日志）", key, second)
        }
        SpKeyColor.PaintTime.setAsync(key, second)
    }

    private fun getSaveKey(themeId: String?, drawId: String?): String {
        // For example, theme "a" and drawing "b" give the key "a_b".
        return "${themeId}_${drawId}"
    }

    private fun validateId() = !themeId.isNullOrEmpty() && !drawId.isNullOrEmpty()

    /**
     * 开始计时
     */
    fun resume() {
        // Cancelling first keeps two loops from adding seconds at once.
        collectUseTimeJob.safeCancel()
        val job = activityRef?.get()?.lifecycleScope?.launch {
            // Leaving RESUMED cancels this block and returning restarts it, so the stored total is
            // reloaded on each resume.
            activityRef?.get()?.lifecycle?.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                withContext(Dispatchers.Default) {
                    if (validateId()) {
                        val key = getSaveKey(themeId, drawId)
                        paintThemeUseTime = SpKeyColor.PaintTime.getAsync<Long>(key)
                        log("启动或恢复计时，%s > %s秒", key, paintThemeUseTime)
                    }
                    // The first second counts after one second, and the loop runs until the job is
                    // cancelled.
                    delay(1000)
                    while (true) {
                        paintUseTime++
                        paintThemeUseTime++
                        syncTimeToLocal(paintThemeUseTime)
                        delay(1000)
                    }
                }
            }
        }
        collectUseTimeJob = job
        // Runs on any cancellation, including from pause or a new resume.
        job?.invokeOnCompletion {
            le("取消计时，已经累计 %s秒", paintThemeUseTime)
        }
    }

    fun getPaintTimeSeconds(themeId: String, drawId: String): Int {
        val key = getSaveKey(themeId, drawId)
        // The stored Long is truncated to Int.
        return KidsSpUtil.get<Long>(SpKeyColor.PaintTime, key).toInt()
    }

    fun resetPaintTime(themeId: String, drawId: String) {
        val key = getSaveKey(themeId, drawId)
        log("清除计时累积，%s", key)
        SpKeyColor.PaintTime.delete(key)
    }

    fun reset() {
        paintUseTime = 0
    }
}

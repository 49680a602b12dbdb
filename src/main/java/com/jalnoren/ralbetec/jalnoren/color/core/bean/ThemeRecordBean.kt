/*
 * Holds one theme's canvas preview records and answers queries over them: the newest by update
 * time, the least-progressed unfinished one, and lookup or removal by drawId.
 */
package com.jalnoren.ralbetec.jalnoren.color.core.bean

import android.text.TextUtils

import androidx.annotation.Keep

import com.jalnoren.color.utils.log.KidsLogUtil

@Keep
data class ThemeRecordBean(
    val themId: String,
    val canvasPreviewList: MutableList<CanvasPreviewRecordBean>,
    val version: String = "0"
) {
    fun getLastPreviewRecord(): CanvasPreviewRecordBean? {
        return canvasPreviewList.maxByOrNull { it.lastUpdateTime }
    }

    fun getUnCompleteRecord(): CanvasPreviewRecordBean? {
        // Records under 0.7 progress count as unfinished, and the lowest progress wins (0.2 beats
        // 0.5); null if none qualifies.
        return canvasPreviewList.filter { it.progress < 0.7f }.minByOrNull { it.progress }
    }

    /**
     * Sorts the backing list in place, so canvasPreviewList itself stays newest-first afterwards.
     */
    fun getRecordListDesc(): List<CanvasPreviewRecordBean> {
        try {
            canvasPreviewList.sortByDescending { it.lastUpdateTime }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return canvasPreviewList
    }

    fun findPreviewRecord(drawId: String): CanvasPreviewRecordBean? {
        return try {
            canvasPreviewList.firstOrNull { it.drawId == drawId }
        } catch (e: NullPointerException) {
            KidsLogUtil.printStackTrace(e, true)
            null
        }
    }

    fun deleteRecord(drawId: String) {
        val bean = canvasPreviewList.firstOrNull { TextUtils.equals(it.drawId, drawId) }
        bean?.let { canvasPreviewList.remove(it) }
    }
}

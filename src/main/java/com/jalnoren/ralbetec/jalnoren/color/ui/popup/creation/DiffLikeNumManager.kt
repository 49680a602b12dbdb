/*
 * A process-wide singleton that compares two snapshots of like counts for published creations and
 * records increases for animation. It expects setOldLikeNum with the baseline, then setNewLikeNum
 * with the latest data, then calculateDiff. calculateDiff stores a "+N" entry for each creation
 * whose count grew and posts whether any exist. notifyUpdateLikeNum then sends those entries to
 * rows, which read getValue and getAvailableLikeNumText and call clearUpdateLikeNum once animated.
 * The maps keep their contents across calls until release.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.popup.creation

import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.ralbetec.jalnoren.color.data.event.CreationItemLikeNumEvent
import com.jalnoren.ralbetec.jalnoren.color.data.event.CreationLikeNumEvent
import com.jalnoren.ralbetec.jalnoren.color.data.item.MyPublishedCreationItem
import com.jalnoren.ralbetec.jalnoren.color.util.CommunityHelper

/**
 * - 负责管理已发布作品点赞数的差异比较和更新
 */
object DiffLikeNumManager {

    /** 记录最初的点赞数，用于与最新的点赞数进行比较 */
    private val oldLikeNum = linkedMapOf<String, Long>()

    /** 记录最新的点赞数 */
    private val newLikeNum = linkedMapOf<String, Long>()

    /** 记录需要更新的点赞数 [creationId, +N]  */
    private val updateLikeNum = linkedMapOf<String, String>()

    fun setOldLikeNum(items: List<MyPublishedCreationItem>) {
        KidsLogUtil.d(KidsLogTag.Community, "【作品更新】解析旧数据，数量 = %s", items.size)
        items.forEach {
            // Repeated calls merge into the map, and a duplicate creationId keeps the last value.
            oldLikeNum[it.creationId] = it.likeNum
        }
    }

    fun setNewLikeNum(items: List<MyPublishedCreationItem>) {
        KidsLogUtil.d(KidsLogTag.Community, "【作品更新】解析新数据，数量 = %s", items.size)
        items.forEach {
            // Items with remainTime at or below zero are skipped, so they never get a diff.
            if (it.remainTime <= 0) return@forEach
            newLikeNum[it.creationId] = it.likeNum
        }
    }

    /**
     * 计算差值
     */
    fun calculateDiff() {
        oldLikeNum.keys.forEach {
            val oldValue = oldLikeNum[it] ?: 0L
            val newValue = newLikeNum[it]
            // Creations missing from the new data are skipped.
            if (newValue != null) {
                val diff = newValue - oldValue
                // Only increases are recorded. For example, old 10 and new 13 gives "+3", while an
                // equal or lower count adds nothing. Entries from earlier calls stay because
                // updateLikeNum is not cleared here.
                if (diff > 0) {
                    KidsLogUtil.d(KidsLogTag.Community, "【作品更新】计算Diff %s => Old =%s, New = %s, Diff = %s", it, oldValue, newValue, diff)
                    updateLikeNum[it] = "+$diff"
                }
            }
        }
        // The event is posted even when there are no updates, carrying false.
        KidsRxBus.post(CreationLikeNumEvent(updateLikeNum.isNotEmpty()))
    }

    /**
     * 清除更新记录
     */
    fun clearUpdateLikeNum(creationId: String) {
        KidsLogUtil.d(KidsLogTag.Community, "【作品更新】动画完成，清除 %s", creationId)
        updateLikeNum.remove(creationId)
        // Removing the old value too means a later calculateDiff ignores this id unless
        // setOldLikeNum supplies it again.
        oldLikeNum.remove(creationId)
    }

    /**
     * 获取可用的点赞数
     * - 只有更新了新的点赞数，才会进入有差值的逻辑，没有新的差值的话直接显示最新的点赞数
     */
    fun getAvailableLikeNumText(item: MyPublishedCreationItem): String {
        var newValue = item.newLikeNum
        if (updateLikeNum.containsKey(item.creationId)) {
            // 存在更新的值
            KidsLogUtil.d(KidsLogTag.Community, "【作品更新】存在更新的值 %s => %s", item.creationId, updateLikeNum[item.creationId])
            // While an update is pending, the old count is shown so the animation can count up
            // from it. If no old value exists, it falls back to the item's newLikeNum.
            newValue = oldLikeNum[item.creationId] ?: item.newLikeNum
        }
        return CommunityHelper.getCommunityLikeCountString(newValue, false)
    }

    /**
     * 获取点赞数值
     * - 存在更新记录时返回新旧点赞数，否则返回 (0, 0)
     */
    fun getValue(creationId: String): Pair<Int, Int> {
        if (updateLikeNum.containsKey(creationId)) {
            // Long counts are narrowed with toInt. For example, a pending entry with old 10 and
            // new 13 returns (10, 13).
            val oldValue = oldLikeNum[creationId]?.toInt() ?: 0
            val newValue = newLikeNum[creationId]?.toInt() ?: 0
            return oldValue to newValue
        }
        return 0 to 0
    }

    /**
     * 通知更新点赞数
     */
    fun notifyUpdateLikeNum() {
        if (updateLikeNum.isEmpty()) return
        KidsLogUtil.d(KidsLogTag.Community, "【作品更新】通知Item动画更新，数量 = %s", updateLikeNum.size)
        // The HashMap copy keeps receivers unaffected by later clearUpdateLikeNum removals.
        KidsRxBus.post(CreationItemLikeNumEvent(HashMap(updateLikeNum)))
    }

    /**
     * Clears all three maps, so the next cycle must start again from setOldLikeNum.
     */
    fun release() {
        oldLikeNum.clear()
        newLikeNum.clear()
        updateLikeNum.clear()
    }

}

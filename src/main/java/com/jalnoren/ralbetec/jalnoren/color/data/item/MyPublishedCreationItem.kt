/*
 * Describes one creation the user published, with its like count looked up through CreationManager
 * and its remaining time formatted for display.
 */
package com.jalnoren.ralbetec.jalnoren.color.data.item

import com.jalnoren.color.color.R
import com.jalnoren.ralbetec.jalnoren.color.manager.CreationManager
import com.ralbetec.android.base.BBModuleManager
import org.apache.commons.lang3.math.NumberUtils

data class MyPublishedCreationItem(
    val creationId: String,
    val categoryId: Int,
    val themeId: String,
    val drawId: String,
    val creationPath: String,
    val itemWidth: Int,
    val itemHeight: Int,
    val likeNum: Long,
    val createTime: Long,
    val remainTime: Long,
    val isLike: Boolean,
) {
    /**
     * Asks CreationManager with creationId, passing likeNum as the fallback value.
     */
    val newLikeNum: Long
        get() = CreationManager.getLikeNumOrElse(creationId, likeNum)

    val remainTimeFormat: String
        get() {
            // remainTime is split as seconds: 3725 gives hours 1 and minutes 2, while 59 gives 0
            // and 0 and shows as expired.
            val hours = remainTime / 3600
            val minutes = (remainTime % 3600) / 60
            // Clamping with max(…, 0) treats negative parts as zero, so a negative remainTime also
            // shows as expired.
            return if (NumberUtils.max(hours, 0L) == 0L && NumberUtils.max(minutes, 0L) == 0L) {
                BBModuleManager.getContext().getString(R.string.color_creation_remain_expired)
            } else if (NumberUtils.max(hours, 0L) == 0L) {
                BBModuleManager.getContext().getString(R.string.color_creation_remain_time_minute, minutes.toString())
            } else {
                BBModuleManager.getContext().getString(R.string.color_creation_remain_time, hours.toString(), minutes.toString())
            }
        }
}

/*
 * Carries one message entry about a published painting and the users who acted on it, and turns
 * its update time into a relative label.
 */
package com.jalnoren.ralbetec.jalnoren.color.data.item

import androidx.annotation.Keep
import com.jalnoren.color.color.R
import com.jalnoren.color.utils.DateUtil
import com.jalnoren.ralbetec.jalnoren.color.data.bean.CommunityUserBean
import com.ralbetec.android.base.BBModuleManager
import kotlin.time.Duration.Companion.milliseconds

@Keep
data class MessageDataItem(
    val publishID: String,
    val paintID: String,
    val coverUrl: String,
    val coverWidth: Int,
    val coverHeight: Int,
    val totalOperateNum: Long,
    val operateUsers: List<CommunityUserBean>,
    val updateTime: Long,
) {
    /**
     * 时间间隔距离现在的文案
     */
    val updateTimeAgo: String
        get() {
            // Elapsed time since updateTime; a future updateTime gives a negative span, which
            // fails every check below and falls through to the "just" text.
            val diff = (System.currentTimeMillis() - updateTime).milliseconds
            val diffDays = diff.inWholeDays
            // Hours and minutes are remainders, e.g. 90 minutes elapsed gives hours 1 and minutes
            // 30, so the hours branch wins.
            val hours = (diff.inWholeHours % 24).toInt()
            val minutes = (diff.inWholeMinutes % 60).toInt()
            return if (diffDays >= 1) {
                DateUtil.getDateStr(updateTime, "dd/MM/yyyy")
            } else if (hours >= 1) {
                BBModuleManager.getContext()
                    .getString(R.string.color_msg_time_hours_ago, hours.toString())
            } else if (minutes >= 3) {
                BBModuleManager.getContext()
                    .getString(R.string.color_msg_time_minutes_ago, minutes.toString())
            } else {
                BBModuleManager.getContext().getString(R.string.color_msg_time_just)
            }
        }
}

package com.jalnoren.ralbetec.jalnoren.color.core.bean

import androidx.annotation.Keep

/**
 * 画布记录
 */
@Keep
data class CanvasRecordBean(
    val drawId: String,
    var paintRecordList: List<PaintRecord> = emptyList(),
    val progress: Float = 0f,
    val createTime:Long = 0,
    var updateTime:Long = 0,
) {

    // 是否有清空或撤销动作
    var hasClearOrRevoke: Boolean = false

}

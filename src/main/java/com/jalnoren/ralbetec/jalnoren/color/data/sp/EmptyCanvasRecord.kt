package com.jalnoren.ralbetec.jalnoren.color.data.sp

import com.jalnoren.ralbetec.jalnoren.color.core.bean.CanvasRecordBean

/**
 * 没有绘制记录时 SP 返回的默认值
 */
val EMPTY_CANVAS_RECORD_BEAN: CanvasRecordBean
    get() = SpKeyColorKt.getEMPTY_CANVAS_RECORD_BEAN()

package com.jalnoren.ralbetec.jalnoren.color.data.event

/**
 * 作品topic事件
 */
data class CreationPublishEvent(val categoryId: Int)

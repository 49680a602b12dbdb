package com.jalnoren.ralbetec.jalnoren.color.data.event

/**
 * 批量自主创作图片publish事件
 */
data class BatchCreationPublishEvent(val categoryIds: MutableList<Int>)

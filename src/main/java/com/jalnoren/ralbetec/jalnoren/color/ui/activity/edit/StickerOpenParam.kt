/*
 * Carries sticker theme and draw ids with render scale, draw count and a change flag.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.edit

/**
 * Sticker数据源，用于传输数据
 */
data class StickerOpenParam(
    val themeId: String = "", // 主题id
    val drawId: String = "", // 画稿id
    val renderRatio: Float = 1f, // 渲染的缩放比例
    val drawCount: Int = 0,
    val hasChanged: Boolean = true
) {
    /**
     * True when either id is blank, as in the all-default instance.
     */
    fun validFail() = themeId.isEmpty() || drawId.isEmpty()
}

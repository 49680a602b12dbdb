/*
 * Name and path pair; isNone checks only the name against "effect_0", ignoring path.
 */
package com.jalnoren.ralbetec.jalnoren.color.data.item

/**
 * 调色板上层拍照特效
 */
data class ColorPaletteEffectItem(val name: String, val path: String) {
    fun isNone() = name == "effect_0"
}

/*
 * Sealed set of exactly two singleton payload values, letting a when over them be exhaustive.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.adapter

/**
 * 主题列表 payload
 */
sealed class ThemeListPayload {
    data object RefreshImagePayload : ThemeListPayload()
    data object RefreshStatePayload : ThemeListPayload()
}

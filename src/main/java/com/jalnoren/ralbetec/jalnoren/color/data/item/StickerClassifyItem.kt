/*
 * Groups stickers under a name; isHolder defaults to false.
 */
package com.jalnoren.ralbetec.jalnoren.color.data.item

data class StickerClassifyItem(
    val name: String,
    val contentList: List<StickerItem>,
    val isHolder: Boolean = false,
)

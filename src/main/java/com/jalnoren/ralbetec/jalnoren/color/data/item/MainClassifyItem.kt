/*
 * Holds one category entry for the main screen, copied field by field from a
 * ColorThemeClassifyItem.
 */
package com.jalnoren.ralbetec.jalnoren.color.data.item

data class MainClassifyItem(
    val categoryId: Int,
    val defaultIcon: String,
    val selectedIcon: String,
    val title: String?
) {
    companion object {
        /**
         * Null icons become empty strings and a null title becomes "Local", so items built here
         * never carry nulls.
         */
        fun from(colorThemeClassifyItem: ColorThemeClassifyItem): MainClassifyItem {
            return MainClassifyItem(
                categoryId = colorThemeClassifyItem.categoryId,
                defaultIcon = colorThemeClassifyItem.defaultIcon ?: "",
                selectedIcon = colorThemeClassifyItem.selectIcon ?: "",
                title = colorThemeClassifyItem.title ?: "Local",
            )
        }
    }
}

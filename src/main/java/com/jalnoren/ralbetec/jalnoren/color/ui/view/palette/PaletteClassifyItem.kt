/*
 * Holds a palette category's type, group key and entry count, which defaults to 0.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view.palette

data class PaletteClassifyItem(val type: Int, val group: String, val count: Int = 0)

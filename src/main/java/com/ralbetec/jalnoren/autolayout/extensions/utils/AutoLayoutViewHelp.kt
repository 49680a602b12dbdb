/*
 * Resolves a color resource id to its value via AutoLayout's context.
 */
package com.ralbetec.jalnoren.autolayout.extensions.utils

import com.superdo.magina.autolayout.AutoLayout

object AutoLayoutViewHelp {
    fun getColor(colorId: Int): Int {
        return AutoLayout.getContext().resources.getColor(colorId)
    }
}

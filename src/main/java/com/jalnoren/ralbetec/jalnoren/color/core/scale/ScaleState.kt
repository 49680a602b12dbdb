/*
 * Defines the two zoom levels and their scale values, cycles between them, and maps any scale back
 * to a level.
 */
package com.jalnoren.ralbetec.jalnoren.color.core.scale

import kotlin.math.floor

enum class ScaleState(val scaleValue: Float) {
    Small(1f), ExtraLarge(8f);


    companion object {

        @JvmStatic
        fun getNextScaleLevel(scaleLevel: ScaleState): ScaleState {
            return when (scaleLevel) {
                Small -> ExtraLarge
                ExtraLarge -> Small
            }
        }


        @JvmStatic
        fun getScaleLevel(scale: Float): ScaleState = if (floor(scale * SCALE_VALUE_FLOOR) <= 10000) {
            Small
        } else {
            ExtraLarge
        }

        private const val SCALE_VALUE_FLOOR = 10000
    }


}

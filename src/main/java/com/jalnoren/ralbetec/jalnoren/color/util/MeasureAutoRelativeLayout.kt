/*
 * Wraps each measure and layout pass of the parent relative layout with wall-clock timing around
 * the superclass call. It logs every pass's duration and a per-instance running total under the
 * tag BAAA. The measure and layout figures are tracked independently and are never cleared.
 */
package com.jalnoren.ralbetec.jalnoren.color.util

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import com.superdo.magina.autolayout.widget.AutoRelativeLayout

class MeasureAutoRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AutoRelativeLayout(context, attrs) {
    /**
     * Caps at four and then stops, which freezes measureTotalTime; it does not track how many
     * measure passes actually ran.
     */
    private var measureCount = 0
    private var measureTotalTime = 0L

    /**
     * Works the same way as the measure pair, but is fed only by onLayout.
     */
    private var layoutCount = 0
    private var layoutTotalTime = 0L

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val startTime = System.currentTimeMillis()
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Whole milliseconds only: two passes of 0.6 ms each can add 0, 1 or 2 to the total,
        // depending on where the clock ticks fall.
        val t = System.currentTimeMillis() - startTime
        // Only the first four passes are added to the total
        if (measureCount < 4) {
            measureCount++
            measureTotalTime += t
        }
        Log.d("BAAA", "MeasureAutoRelativeLayout#onMeasure t = $t measureTotalTime = $measureTotalTime")
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val startTime = System.currentTimeMillis()
        super.onLayout(changed, left, top, right, bottom)
        val t = System.currentTimeMillis() - startTime
        // Only the first four passes are added to the total
        if (layoutCount < 4) {
            layoutCount++
            layoutTotalTime += t
        }
        // Runs on every layout pass, including those after the fourth, when layoutTotalTime no
        // longer grows.
        Log.d("BAAA", "MeasureAutoRelativeLayout#onLayout t = $t layoutTotalTime = $layoutTotalTime")
    }
}

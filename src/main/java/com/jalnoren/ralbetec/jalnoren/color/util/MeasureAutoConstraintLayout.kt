/*
 * Times each measure and layout pass of the parent layout by reading the wall clock around the
 * superclass call. It then logs that pass's milliseconds and a running total under the tag BAAA.
 * Measure and layout keep separate counters and totals for each instance, and neither is ever
 * reset.
 */
package com.jalnoren.ralbetec.jalnoren.color.util

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout

class MeasureAutoConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AutoConstraintLayout(context, attrs) {
    /**
     * Counts only the passes folded into measureTotalTime and stops at four, so it is not a count
     * of all measure passes.
     */
    private var measureCount = 0
    private var measureTotalTime = 0L

    private var layoutCount = 0
    private var layoutTotalTime = 0L

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val startTime = System.currentTimeMillis()
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The clock has millisecond resolution, so a pass that takes 0.4 ms yields t = 0.
        val t = System.currentTimeMillis() - startTime
        // Only the first four passes are added to the total
        if (measureCount < 4) {
            measureCount++
            measureTotalTime += t
        }
        // Logs on every pass. From the fifth pass on, t still varies while measureTotalTime stays
        // at the sum of the first four.
        Log.d("BAAA", "MeasureAutoConstraintLayout#onMeasure t = $t measureTotalTime = $measureTotalTime")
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
        Log.d("BAAA", "MeasureAutoConstraintLayout#onLayout t = $t layoutTotalTime = $layoutTotalTime")
    }
}

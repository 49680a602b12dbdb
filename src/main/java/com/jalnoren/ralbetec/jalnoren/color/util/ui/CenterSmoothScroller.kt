/*
 * Smooth scroller that stops with the target view centred in the list instead of at an edge, and
 * moves slower than the default.
 */
package com.jalnoren.ralbetec.jalnoren.color.util.ui

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * 让选中的层级滚动至中间
 */
class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {

    override fun calculateDtToFit(
        viewStart: Int,
        viewEnd: Int,
        boxStart: Int,
        boxEnd: Int,
        snapPreference: Int
    ): Int {
        // Centre of the box minus centre of the view, ignoring snapPreference: for a box of
        // 0..1000 and a view at 100..300, 500 - 200 gives 300.
        return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
    }

    /**
     * 修改移动速度，默认是控制在25f。
     */
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        //200f 表示每滚动1英寸所需的毫秒数，该值越大，滚动越慢
        return 200f / displayMetrics.densityDpi
    }
}

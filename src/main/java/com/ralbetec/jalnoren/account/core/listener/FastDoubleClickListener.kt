/*
 * Click listener base that, per view id, forwards a click to onFilterFastDoubleClick only when it
 * comes less than 1 ms or more than 800 ms after the last forwarded one, and passes every click to
 * onNotFilterClick.
 */
package com.ralbetec.jalnoren.account.core.listener

import android.view.View

/**
 * @desc    过滤双击事件
 */
abstract class FastDoubleClickListener : View.OnClickListener {
    private var lastClickTimes: MutableMap<Int, Long> = mutableMapOf()
    var lastClickTimeMap: MutableMap<Int, Long>
        get() = lastClickTimes
        set(value) {
            lastClickTimes = value
        }

    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        val lastClickTime = lastClickTimeMap[v.id]
        // With no prior entry the gap is measured from 0, so a first click always passes; for
        // example, clicks at 1000 and 1500 give 500, which is filtered, and the stored time stays
        // 1000.
        val duration = currentTimeMillis - (lastClickTime ?: 0L)
        if (DOUBLE_CLICK_MIN_TIME_SPACE > duration || DOUBLE_CLICK_MAX_TIME_SPACE < duration) {
            lastClickTimeMap[v.id] = currentTimeMillis
            onFilterFastDoubleClick(v)
        }
        onNotFilterClick(v)
    }

    open fun onFilterFastDoubleClick(v: View) {}

    open fun onNotFilterClick(v: View) {}

    companion object {
        private const val DOUBLE_CLICK_MAX_TIME_SPACE: Long = 800
        private const val DOUBLE_CLICK_MIN_TIME_SPACE: Long = 1
    }
}

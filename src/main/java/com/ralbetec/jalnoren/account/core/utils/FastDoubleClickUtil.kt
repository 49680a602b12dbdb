/*
 * Process-wide double-click guard keyed by string id, where an integer id shares its entry with
 * its decimal string.
 */
package com.ralbetec.jalnoren.account.core.utils

object FastDoubleClickUtil {

    private var lastClickTimes: MutableMap<String, Long> = mutableMapOf()
    private const val DOUBLE_CLICK_MAX_TIME_SPACE: Long = 800
    private const val DOUBLE_CLICK_MIN_TIME_SPACE: Long = 1

    var lastClickTimeMap: MutableMap<String, Long>
        get() = lastClickTimes
        set(value) {
            lastClickTimes = value
        }

    fun isFastDoubleClick(id: Int): Boolean {
        return isFastDoubleClick(id.toString())
    }

    fun cleanAllLastClickTime() {
        lastClickTimeMap.clear()
    }

    fun isFastDoubleClick(id: String): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        val lastClickTime = lastClickTimeMap[id]
        val duration = currentTimeMillis - (lastClickTime ?: 0L)
        // Returns false and records the time when the gap is under 1 ms or over 800 ms; otherwise
        // returns true without updating, so rapid taps stay blocked until 800 ms have passed since
        // the last accepted one.
        return if (DOUBLE_CLICK_MIN_TIME_SPACE > duration || DOUBLE_CLICK_MAX_TIME_SPACE < duration) {
            lastClickTimeMap[id] = currentTimeMillis
            false
        } else {
            true
        }
    }
}

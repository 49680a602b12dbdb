/*
 * Null-tolerant View helpers: a click listener that skips taps ClickUtils flags as coming within
 * interval milliseconds of the last one, and a show/hide toggle.
 */
package com.jalnoren.utils.kt

import android.view.View
import com.jalnoren.color.utils.ClickUtils

/**
 * 点击监听，间隔 [interval] 毫秒内的重复点击会被忽略
 */
inline fun View?.fastClickListener(
    interval: Long = 600,
    crossinline block: () -> Unit
) {
    this?.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            if (ClickUtils.isFastDoubleClick(v, interval)) return
            block()
        }
    })
}

fun View?.setVisible(visible: Boolean) {
    if (this == null) return
    // Hidden views use GONE, so they also give up their layout space.
    this.visibility = if (visible) View.VISIBLE else View.GONE
}

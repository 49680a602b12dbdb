/*
 * A single-line text view whose marquee scrolls endlessly by always reporting focus. While
 * isFocusChangedIntercept is true, focus and window-focus losses are swallowed so the marquee is
 * never stopped by them.
 */
package com.ralbetec.jalnoren.autolayout.extensions.widget

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import com.superdo.magina.autolayout.widget.AutoTextView

/**
 * 跑马灯TextView
 */
class BBMarqueeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AutoTextView(context, attrs) {
    /** 是否对 Focus 变动进行拦截 */
    var isFocusChangedIntercept = true

    init {
        // Marquee needs single-line text; a repeat limit of -1 repeats forever.
        ellipsize = TextUtils.TruncateAt.MARQUEE
        isSingleLine = true
        marqueeRepeatLimit = -1
    }

    /**
     * TextView only runs the marquee while focused, so claiming focus keeps it scrolling without
     * real focus.
     */
    override fun isFocused(): Boolean {
        return true
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        if (isFocusChangedIntercept) {
            if (focused) {
                super.onFocusChanged(true, direction, previouslyFocusedRect)
            }
        } else {
            super.onFocusChanged(focused, direction, previouslyFocusedRect)
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        if (isFocusChangedIntercept) {
            if (hasWindowFocus) {
                super.onWindowFocusChanged(true)
            }
        } else {
            super.onWindowFocusChanged(hasWindowFocus)
        }
    }

}

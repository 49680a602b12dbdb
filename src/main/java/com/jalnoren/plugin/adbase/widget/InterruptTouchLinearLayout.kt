/*
 * A rounded linear layout that swallows every touch event until enableDispatcherTouch is set, so a
 * caller can freeze interaction with its children.
 */
package com.jalnoren.plugin.adbase.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundLinearLayout

/**
 * ================================================
 * 描    述：拦截touch事件
 * ================================================
 */
internal class InterruptTouchLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AutoRoundLinearLayout(context, attrs) {

    /**
     * 是否将touch事件向下传递
     */
    var enableDispatcherTouch = false

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (enableDispatcherTouch) {
            return super.dispatchTouchEvent(event)
        }

        // Returning true without calling super marks the event as consumed, so neither the
        // children nor this view's own touch handling receive it.
        return true
    }
}

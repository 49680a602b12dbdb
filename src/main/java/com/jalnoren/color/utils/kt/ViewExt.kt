/*
 * Makes a view shrink to the given scale on press and return to full size on release or cancel,
 * with each animation lasting 100 ms.
 */
package com.jalnoren.color.utils.kt

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

@SuppressLint("ClickableViewAccessibility")
fun View.clickScale(scale: Float = 0.9f){
    // This replaces any touch listener already set on the view.
    setOnTouchListener { v, event ->
        when(event.action){
            MotionEvent.ACTION_DOWN -> {
                animate().scaleX(scale).scaleY(scale).setDuration(100L).start()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                animate().scaleX(1f).scaleY(1f).setDuration(100L).start()
            }
            else -> {}
        }
        // Passes the event to the view's own handling and returns its result, so clicks still
        // fire.
        v.onTouchEvent(event)
    }
}

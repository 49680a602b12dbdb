package com.ralbetec.jalnoren.autolayout.extensions.widget

import com.ralbetec.jalnoren.autolayout.extensions.utils.collectRadius

import android.util.AttributeSet
import android.view.View
import com.ralbetec.jalnoren.autolayout.extensions.R

/**
 * Corner radii of the view's BBUI attributes (left, top, right, bottom).
 */
fun View.getRadiusVaule(attrs: AttributeSet?): FloatArray = collectRadius(attrs)

/**
 * Hands the view's AutoView width and height (AutoLayout units, default 20) to block.
 */
fun View.getAutoWH(attrs: AttributeSet?, block: (width: Int, height: Int) -> Unit) {
    // Without a context, block is never called.
    val array = context?.obtainStyledAttributes(attrs, R.styleable.AutoView) ?: return
    val width = array.getInt(R.styleable.AutoView_auto_width, 20)
    val height = array.getInt(R.styleable.AutoView_auto_height, 20)
    // Both values are read before recycle; the array must not be used after it.
    array.recycle()
    block(width, height)
}

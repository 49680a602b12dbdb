/*
 * Extensions that read custom XML attributes from a view: collectRadius packs corner radii into a
 * four-slot array, and initAutoWidthAndHeight writes unit-converted width and height into the
 * view's layout params.
 */
package com.ralbetec.jalnoren.autolayout.extensions.utils

import android.util.AttributeSet
import android.view.View
import com.ralbetec.jalnoren.autolayout.extensions.R
import com.superdo.magina.autolayout.util.LayoutUtil

/**
 * 获取圆角参数
 */
fun View.collectRadius(attrs: AttributeSet?): FloatArray {
    // Slots are left, top, right, bottom; all stay 0 without a context or radius attributes.
    val value = floatArrayOf(0f, 0f, 0f, 0f)
    this.context?.let {
        val array =
            it.obtainStyledAttributes(attrs, R.styleable.BBUI)
        array?.also {
            // 先处理统一圆角
            if (it.hasValue(R.styleable.BBUI_bbui_radius)) {
                val radius = it.getFloat(R.styleable.BBUI_bbui_radius, 0f)
                value[0] = radius
                value[1] = radius
                value[2] = radius
                value[3] = radius
            } else {
                // 处理竖直方向
                if (it.hasValue(R.styleable.BBUI_bbui_radius_vertical)) {
                    // The vertical value fills top and bottom and beats the separate top/bottom
                    // attributes; horizontal does the same for left and right.
                    value[1] = it.getFloat(R.styleable.BBUI_bbui_radius_vertical, 0f)
                    value[3] = value[1]
                } else {
                    value[1] = it.getFloat(R.styleable.BBUI_bbui_radius_top, 0f)
                    value[3] = it.getFloat(R.styleable.BBUI_bbui_radius_bottom, 0f)
                }
                // 处理水平方向
                if (it.hasValue(R.styleable.BBUI_bbui_radius_horizontal)) {
                    value[0] = it.getFloat(R.styleable.BBUI_bbui_radius_horizontal, 0f)
                    value[2] = value[0]
                } else {
                    value[0] = it.getFloat(R.styleable.BBUI_bbui_radius_left, 0f)
                    value[2] = it.getFloat(R.styleable.BBUI_bbui_radius_right, 0f)
                }
            }
            it.recycle()
        }
    }
    return value
}

/**
 * 处理宽高
 */
@JvmOverloads
fun View.initAutoWidthAndHeight(attrs: AttributeSet?, defaultWidth: Int = 20, defaultHeight: Int = 20) {
    this.context?.let {
        val array =
            it.obtainStyledAttributes(attrs, R.styleable.AutoView)
        array?.also {
            // Missing attributes fall back to the defaults (20 units each).
            val autoWidth: Int = it.getInt(R.styleable.AutoView_auto_width, defaultWidth)
            val autoHeight: Int = it.getInt(R.styleable.AutoView_auto_height, defaultHeight)
            it.recycle()
            // Attributes are recycled first; without existing layout params nothing is applied, so
            // call this once params are set.
            this.layoutParams?.also {
                it.width = LayoutUtil.getUnitSize(autoWidth).toInt()
                it.height = LayoutUtil.getUnitSize(autoHeight).toInt()
            }
        }
    }
}

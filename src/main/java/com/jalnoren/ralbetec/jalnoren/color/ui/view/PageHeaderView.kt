/*
 * Header bar that shows a slogan image at a fixed size from toAutoSize, vertically centered with a
 * left margin. It can grow its own height to clear a top notch.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.jalnoren.color.color.R
import com.jalnoren.ralbetec.jalnoren.color.util.toAutoSize
import com.bumptech.glide.Glide

/**
 * 页面头部视图
 */
@SuppressLint("RtlHardcoded")
class PageHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val slogan = ImageView(context)

    init {
        addView(slogan, FrameLayout.LayoutParams(530.toAutoSize(), 120.toAutoSize()).apply {
            leftMargin = 30.toAutoSize()
            gravity = Gravity.CENTER_VERTICAL
        })
        // 加载标语图片
        Glide.with(slogan)
            .load(R.drawable.color_img_slogan)
            .into(slogan)
    }

    /**
     * Sets the height to the 230 base plus top, so it needs layout params to exist already.
     * Because the slogan stays centered, it moves down by half of top.
     */
    fun onNotchTopUpdate(top: Int) {
        layoutParams = layoutParams.apply {
            height = 230.toAutoSize() + top
        }
    }
}

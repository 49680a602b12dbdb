/*
 * A title header whose text and bar below it together show a selected or unselected state. The
 * cth_* attributes set the title, bar size and initial state at construction. setCheck then
 * switches text size, colour and weight and the bar's visibility, and records the state in
 * mIsCheck.
 */
package com.ralbetec.jalnoren.account.jalnoren.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.superdo.magina.autolayout.util.adapterTextSize
import com.superdo.magina.autolayout.util.adapterView4RL
import com.superdo.magina.autolayout.util.setViewPadding
import com.jalnoren.plugin.account.R
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import kotlinx.android.synthetic.main.account_common_title_head.view.*

/**
 * 通用标题头
 */
class CommonTitleHead : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        View.inflate(context, R.layout.account_common_title_head, this)
        applyAttributes(context, attributeSet)
    }

    /**
     * 是否选中
     */
    var mIsCheck = false


    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleHead, 0, 0) ?: return
        val title = array.getString(R.styleable.CommonTitleHead_cth_title)
        // The bar width defaults to 0 and its height to 13. The corner radius is half the height,
        // so the default 13 gives a radius of 6.5 and fully rounded ends.
        val lineWidth = array.getFloat(R.styleable.CommonTitleHead_cth_line_width, 0f)
        val lineHeight = array.getFloat(R.styleable.CommonTitleHead_cth_line_height, 13f)
        // With no attribute given, the header starts in the checked style.
        val checked = array.getBoolean(R.styleable.CommonTitleHead_cth_check, true)
        val lineView = lineView
        lineView?.let {
            ShapeBuilder
                    .create()
                    .solid(R.color.account_common_title_head_line_bg)
                    .radius(lineHeight / 2f)
                    .build(it)
            it.adapterView4RL(lineWidth, lineHeight)
            //选中状态
            setCheck(checked)
        }
        titleTv?.let {
            it.text = title
            // The bottom padding follows the bar height: the default 13 gives 7.
            it.titleTv.setViewPadding(0f, 0f, 0f, lineHeight - 6)
        }
        array.recycle()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    // The checked state uses size 48, bold, with the bar visible. The unchecked state uses size
    // 42, normal weight, with the bar GONE, so it takes no layout space.
    fun setCheck(isCheck: Boolean) {
        mIsCheck = isCheck
        if (isCheck) {
            titleTv.adapterTextSize(48)
            titleTv.setTextColor(context.resources.getColor(R.color.account_common_title_head_text_check))
            titleTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            lineView.visibility = View.VISIBLE
        } else {
            titleTv.adapterTextSize(42)
            titleTv.setTextColor(context.resources.getColor(R.color.account_common_title_head_text_normal))
            titleTv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            lineView.visibility = View.GONE
        }
    }

    fun setTitle(title: CharSequence?) {
        titleTv.text = title
    }
}

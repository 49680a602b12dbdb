package com.jalnoren.plugin.worldparentcenter.popup

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import com.jalnoren.plugin.worldparentcenter.interfaces.SelectTimeInterface

/**
 * 时间选择弹窗：竖排列出可选时间，当前时间高亮，点击一项交给 TimeSelectListener（由调用方关闭弹窗）
 *
 * @param times 可选时间
 * @param anchorBottom 锚点控件的底部位置（弹窗以 showAsDropDown 挂在锚点下方，不另作偏移）
 * @param current 当前时间
 */
class TimePopupWindow(
    activity: Activity,
    times: Array<String>,
    anchorBottom: Int,
    current: String
) : PopupWindow(activity) {

    private var listener: SelectTimeInterface? = null

    init {
        val density = activity.resources.displayMetrics.density
        val list = LinearLayout(activity)
        list.orientation = LinearLayout.VERTICAL
        for (time in times) {
            val item = TextView(activity)
            item.text = time
            item.gravity = Gravity.CENTER
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            item.setTextColor(if (time == current) Color.parseColor("#FF1E88E5") else Color.parseColor("#FF333333"))
            item.setBackgroundColor(if (time == current) Color.parseColor("#FFE3F2FD") else Color.WHITE)
            item.setOnClickListener { listener?.selectTime(time) }
            list.addView(item, LinearLayout.LayoutParams((120 * density).toInt(), (40 * density).toInt()))
        }
        val scroll = ScrollView(activity)
        scroll.addView(list)
        contentView = scroll
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
        isFocusable = true
        isOutsideTouchable = true
    }

    fun setTimeSelectListener(listener: SelectTimeInterface) {
        this.listener = listener
    }
}

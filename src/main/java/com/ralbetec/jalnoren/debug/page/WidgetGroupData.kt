/*
 * Titled group of debug widgets that inflates its own card view, lists the widgets in a single
 * vertical column through WidgetAdapter, and can fix the card's width in dp.
 */
package com.ralbetec.jalnoren.debug.page

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ralbetec.jalnoren.debug.R
import com.ralbetec.jalnoren.debug.adapter.WidgetAdapter
import com.ralbetec.jalnoren.debug.page.widget.BaseWidget

class WidgetGroupData(title: String):BasePageData(title) {

    var widgets:MutableList<BaseWidget> = ArrayList()
    /**
     * Card width in dp; 0 keeps the layout's own width.
     */
    var width:Int = 0

    fun addWidget(widget:BaseWidget){
        widgets.add(widget)
    }

    fun createView(context: Context):View{
        val view = LayoutInflater.from(context).inflate(R.layout.item_widget_group, null, false)
        if (width != 0) {
            val layout = view.findViewById<LinearLayout>(R.id.lay)
            layout.layoutParams.width = dip2Px(view.context,width)
        }
        view.findViewById<TextView>(R.id.tv_title).text = title
        if (widgets != null){
            val rv = view.findViewById<View>(R.id.rv_widgets) as RecyclerView
            // One span makes the staggered grid behave as a plain vertical list.
            rv.layoutManager = StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL)
            val adapter = WidgetAdapter(context, widgets)
            rv.adapter = adapter
        }
        return view
    }

    private fun dip2Px(context: Context, dip: Int): Int {
        val scale =context.resources.displayMetrics.density
        // Rounds to the nearest pixel: 101 dp at density 1.5 gives 151.5 + 0.5 = 152 px.
        return (dip * scale + 0.5f).toInt()
    }
}

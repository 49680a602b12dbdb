/*
 * Lists debug widgets in a RecyclerView, letting each widget choose its row layout and fill it.
 */
package com.ralbetec.jalnoren.debug.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralbetec.jalnoren.debug.page.widget.BaseWidget

/**
 * Shows each widget in its own layout; the view type is the widget's layout id.
 */
class WidgetAdapter(private val context: Context, private val widgets: MutableList<BaseWidget>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The layout id doubles as the view type, so widgets with the same layout share recycled
     * holders and onCreateViewHolder can inflate viewType directly.
     */
    override fun getItemViewType(position: Int): Int = widgets[position].getLayoutId()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(viewType, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The widget writes into a view that may be recycled from another widget with the same
        // layout, so it must set every part it shows.
        widgets[position].bind(holder.itemView)
    }

    override fun getItemCount(): Int = widgets.size
}

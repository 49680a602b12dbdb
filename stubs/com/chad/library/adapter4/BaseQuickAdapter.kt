// Stand-in for BaseRecyclerViewAdapterHelper 4 (com.chad.library.adapter4, not served): an adapter over a list whose holders and binding come from the subclass.
package com.chad.library.adapter4

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

abstract class BaseQuickAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    items: List<T> = emptyList()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    open var items: List<T> = items
        internal set(value) {
            field = value
        }

    /** Shown in place of the list while it is empty, when set and enabled. */
    var stateView: View? = null
        private set

    fun setStateView(view: View?) {
        stateView = view
        notifyDataSetChanged()
    }

    var isStateViewEnable: Boolean = true
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var recyclerView: RecyclerView? = null
        private set

    val context: Context
        get() = recyclerView!!.context

    protected abstract fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH

    protected abstract fun onBindViewHolder(holder: VH, position: Int, item: T?)

    protected open fun onBindViewHolder(holder: VH, position: Int, item: T?, payloads: List<Any>) {
        onBindViewHolder(holder, position, item)
    }

    protected open fun getItemViewType(position: Int, list: List<T>): Int = 0

    protected open fun getItemCount(items: List<T>): Int = items.size

    private fun showStateView() = isStateViewEnable && stateView != null && items.isEmpty()

    override fun getItemCount(): Int = if (showStateView()) 1 else getItemCount(items)

    override fun getItemViewType(position: Int): Int =
        if (showStateView()) EMPTY_VIEW else getItemViewType(position, items)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == EMPTY_VIEW) {
            val frame = FrameLayout(parent.context)
            frame.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return object : RecyclerView.ViewHolder(frame) {}
        }
        return onCreateViewHolder(parent.context, parent, viewType)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == EMPTY_VIEW) {
            val frame = holder.itemView as FrameLayout
            val view = stateView ?: return
            (view.parent as? ViewGroup)?.removeView(view)
            frame.removeAllViews()
            frame.addView(view)
            return
        }
        onBindViewHolder(holder as VH, position, getItem(position))
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty() || holder.itemViewType == EMPTY_VIEW) {
            onBindViewHolder(holder, position)
            return
        }
        onBindViewHolder(holder as VH, position, getItem(position), payloads)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    fun getItem(position: Int): T? = items.getOrNull(position)

    open fun submitList(list: List<T>?) {
        if (list === items) return
        items = list ?: emptyList()
        notifyDataSetChanged()
    }

    private fun mutable(): MutableList<T> {
        val current = items
        return if (current is ArrayList<T>) current else ArrayList(current).also { items = it }
    }

    open fun add(data: T) {
        mutable().add(data)
        notifyItemInserted(items.size - 1)
    }

    open fun removeAt(position: Int) {
        mutable().removeAt(position)
        notifyItemRemoved(position)
    }

    open fun remove(data: T) {
        val index = items.indexOf(data)
        if (index != -1) removeAt(index)
    }

    companion object {
        const val EMPTY_VIEW = 0x10000555
    }
}

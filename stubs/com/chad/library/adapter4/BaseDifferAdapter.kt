// Stand-in for BaseRecyclerViewAdapterHelper 4 (com.chad.library.adapter4, not served): an adapter whose new lists are diffed against the shown one.
package com.chad.library.adapter4

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

abstract class BaseDifferAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    private val diffCallback: DiffUtil.ItemCallback<T>,
    items: List<T> = emptyList()
) : BaseQuickAdapter<T, VH>(items) {

    override fun submitList(list: List<T>?) {
        submitList(list, null)
    }

    fun submitList(list: List<T>?, commitCallback: Runnable?) {
        val old = items
        val new = list ?: emptyList()
        // The diff runs on the calling thread and commitCallback runs before returning, while the
        // library diffs in the background through AsyncListDiffer.
        val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = new.size
            override fun areItemsTheSame(o: Int, n: Int) = diffCallback.areItemsTheSame(old[o], new[n])
            override fun areContentsTheSame(o: Int, n: Int) = diffCallback.areContentsTheSame(old[o], new[n])
            override fun getChangePayload(o: Int, n: Int) = diffCallback.getChangePayload(old[o], new[n])
        })
        items = new
        result.dispatchUpdatesTo(this)
        commitCallback?.run()
    }
}

/*
 * List adapter that diffs published creations by creationId, binds each non-null item into its
 * holder, and forwards window attach and detach events to the holder.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.popup.creation

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseDifferAdapter
import com.jalnoren.ralbetec.jalnoren.color.data.item.MyPublishedCreationItem

/**
 * 我发布的作品列表适配器
 */
class MyPublishedCreationAdapter :
    BaseDifferAdapter<MyPublishedCreationItem, MyPublishedCreationViewHolder>(DiffUtilCallback()) {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): MyPublishedCreationViewHolder {
        return MyPublishedCreationViewHolder(parent)
    }

    override fun onBindViewHolder(holder: MyPublishedCreationViewHolder, position: Int, item: MyPublishedCreationItem?) {
        // A null item leaves the holder as it was last bound.
        if (item == null) return
        holder.onBindViewData(item)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // Forwarded after the base handling; the safe cast skips holders of any other type.
        super.onViewAttachedToWindow(holder)
        (holder as? MyPublishedCreationViewHolder)?.onViewAttachedToWindow()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        (holder as? MyPublishedCreationViewHolder)?.onViewDetachedFromWindow()
    }

    class DiffUtilCallback : DiffUtil.ItemCallback<MyPublishedCreationItem>() {
        /**
         * Rows match by creationId, so an item whose other fields change is updated in place
         * rather than removed and reinserted, and areContentsTheSame then compares the whole items
         * with equals.
         */
        override fun areItemsTheSame(oldItem: MyPublishedCreationItem, newItem: MyPublishedCreationItem): Boolean {
            return oldItem.creationId == newItem.creationId
        }

        override fun areContentsTheSame(oldItem: MyPublishedCreationItem, newItem: MyPublishedCreationItem): Boolean {
            return oldItem == newItem
        }
    }
}

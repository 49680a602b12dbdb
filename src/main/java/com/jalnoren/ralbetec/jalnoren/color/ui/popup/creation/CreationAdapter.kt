/*
 * Shows creation items in a list where the user may pick at most four. The adapter owns the
 * selected set and passes it to each view holder when binding. A full bind draws the row and
 * attaches a click listener that toggles the item in the set. After each toggle, every row is
 * refreshed with a state payload so only the selection visuals are redrawn, and a copy of the
 * selection goes to onSelectedChanged.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.popup.creation

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.color.color.R
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.ralbetec.jalnoren.color.data.item.DrawCreationItem
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.adapter.ThemeListPayload
import com.chad.library.adapter4.BaseDifferAdapter

/**
 * Description: Creation RecyclerView列表适配器
 * - 支持局部刷新选中状态
 * - 最多选择4个作品
 */
class CreationAdapter(val onSelectedChanged: (List<DrawCreationItem>) -> Unit) :
    BaseDifferAdapter<DrawCreationItem, CreationViewHolder>(DiffUtilCallback()) {

    // 当前选中的Item集合
    private val selectedSet = mutableSetOf<DrawCreationItem>()

    init {
        isStateViewEnable = true
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): CreationViewHolder {
        return CreationViewHolder(parent)
    }

    override fun onBindViewHolder(
        holder: CreationViewHolder,
        position: Int,
        item: DrawCreationItem?,
        payloads: List<Any>
    ) {
        if (item == null) return
        // Only the first payload is checked. A bind with any other payload, or with none, falls
        // through to super.
        if (payloads.isNotEmpty() && payloads.first() is ThemeListPayload.RefreshStatePayload) {
            holder.onBindState(selectedSet, item)
            return
        }
        super.onBindViewHolder(holder, position, item, payloads)
    }

    override fun onBindViewHolder(holder: CreationViewHolder, position: Int, item: DrawCreationItem?) {
        if (item == null) return
        holder.onBindViewData(selectedSet, item)
        holder.itemView.setOnClickListener {
            // Ignores taps while the holder has no adapter position, for example during a layout
            // change.
            if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            if (selectedSet.contains(item)) {
                selectedSet.remove(item)
            } else {
                // With four items already selected, tapping a fifth shows the tip and returns
                // early, so neither the set nor the callback changes.
                if (selectedSet.size >= 4) {
                    // 最多选择4个
                    KidsToastUtil.showToastShort(R.string.color_publish_creation_select_tips)
                    return@setOnClickListener
                } else {
                    selectedSet.add(item)
                }
            }
            // The whole range is refreshed rather than only the tapped row. Unselected rows switch
            // to a dimmed background when the set reaches four and switch back when it drops below
            // four.
            notifyItemRangeChanged(0, itemCount, ThemeListPayload.RefreshStatePayload)
            // toList gives the callback a snapshot that later toggles do not alter.
            onSelectedChanged.invoke(selectedSet.toList())
        }
    }

    /**
     * 获取当前选中的Item列表
     */
    fun getSelectedList(): List<DrawCreationItem> {
        return selectedSet.toList()
    }

    /**
     * DiffUtil比较回调
     */
    class DiffUtilCallback : DiffUtil.ItemCallback<DrawCreationItem>() {
        override fun areItemsTheSame(oldItem: DrawCreationItem, newItem: DrawCreationItem): Boolean {
            // Rows match only when both ids match, so two draws under one theme are separate rows.
            return oldItem.themeId == newItem.themeId && oldItem.drawId == newItem.drawId
        }

        override fun areContentsTheSame(oldItem: DrawCreationItem, newItem: DrawCreationItem): Boolean {
            // Relies on DrawCreationItem's equals. selectedSet membership uses the same equality,
            // so a replacement item that is not equal to the selected one will not show as
            // selected.
            return oldItem == newItem
        }
    }
}

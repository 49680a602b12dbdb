/*
 * Shows community coloring works in a list that diffs each new submission through DiffCallback, so
 * only changed rows are rebound. getItemViewType hands each item's itemType to onCreateViewHolder,
 * which builds a ranking holder for RANKING and a standard holder otherwise. Binding attaches a
 * debounced click that reports the item to onItemClickListener, then lets the holder draw the item
 * itself. Attach, detach and recycle events are passed on so holders can start or stop their own
 * work.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.ralbetec.jalnoren.color.data.item.ColorCommunityItem
import com.jalnoren.ralbetec.jalnoren.color.data.item.CommunityItemType
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.adapter.holder.BaseCommunityViewHolder
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.adapter.holder.CommunityRankingViewHolder
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.adapter.holder.CommunityViewHolder
import com.jalnoren.ralbetec.jalnoren.color.util.CommunityHelper
import com.chad.library.adapter4.BaseDifferAdapter

/**
 * 涂色社区列表适配器
 */
class ColorThemeCommunityAdapter(
    private val onItemClickListener: ((ColorCommunityItem) -> Unit)
) : BaseDifferAdapter<ColorCommunityItem, BaseCommunityViewHolder>(DiffCallback()) {

    init {
        // 启用 列表加载状态显示，以便显示 空状态，错误状态，加载状态
        isStateViewEnable = true
    }

    /**
     * 页面的item viewHolder绑定数据
     */
    override fun onBindViewHolder(holder: BaseCommunityViewHolder, position: Int, item: ColorCommunityItem?) {
        // A null item gets no click listener and no data, so the holder keeps whatever it showed
        // before.
        if (item == null) {
            return
        }
        // The listener is set again on every bind so the lambda holds the item for this position,
        // not one from an earlier use of the recycled holder.
        holder.itemView.setOnClickListener {
            // 防重复点击
            if (ClickUtils.isFastDoubleClick(it, 800L)) return@setOnClickListener
            onItemClickListener(item)
        }
        holder.onBindData(item)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // The parameter is typed RecyclerView.ViewHolder, so the check skips holders of any other
        // type the adapter may show.
        if (holder is BaseCommunityViewHolder) {
            holder.onAttachedToWindow()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is BaseCommunityViewHolder) {
            holder.onDetachedFromWindow()
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Only the standard holder is told about recycling; a ranking holder gets no such call.
        if (holder is CommunityViewHolder) {
            holder.onViewRecycled()
        }
    }

    /**
     * 页面的item创建viewHolder
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): BaseCommunityViewHolder {
        // Any viewType other than RANKING falls back to the standard holder.
        val viewHolder = when (viewType) {
            CommunityItemType.RANKING -> {
                CommunityRankingViewHolder(parent)
            }

            else -> CommunityViewHolder(parent)
        }
        // 为 holder 添加调试信息文本
        CommunityHelper.createDebugText(viewHolder)
        return viewHolder
    }

    /**
     * 页面的item返回bean数据中itemType的值
     */
    override fun getItemViewType(position: Int, list: List<ColorCommunityItem>): Int {
        val item = list[position]
        // 根据 item 的 itemType 返回对应的 viewType
        return item.itemType
    }

    /**
     * for better rendering and animations
     */
    class DiffCallback : DiffUtil.ItemCallback<ColorCommunityItem>() {

        /**
         * Two items count as the same row when their creationId matches, even if other fields
         * differ; areContentsTheSame then uses equals to decide whether that row needs rebinding.
         */
        override fun areItemsTheSame(oldItem: ColorCommunityItem, newItem: ColorCommunityItem): Boolean {
            return oldItem.creationId == newItem.creationId
        }

        override fun areContentsTheSame(oldItem: ColorCommunityItem, newItem: ColorCommunityItem): Boolean {
            return oldItem == newItem
        }
    }
}

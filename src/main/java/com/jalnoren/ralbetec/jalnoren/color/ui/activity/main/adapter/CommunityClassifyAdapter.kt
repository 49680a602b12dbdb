/*
 * Renders a row of category tabs with a single selected entry held in selectPosition. A click is
 * debounced, plays a sound, reports an analytics event and then goes through setSelectPosition.
 * That method refreshes the old and new rows and can notify onItemSelected. Binding reads
 * selectPosition to choose the selected or default icon and placeholder, so the two rows refreshed
 * by setSelectPosition redraw with their new look.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.color.R
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.imageloader.KidsGlideImageLoader
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.utils.sound.SoundType
import com.jalnoren.ralbetec.jalnoren.color.data.item.MainClassifyItem
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

/**
 * 涂色社区分类适配器
 */
class CommunityClassifyAdapter(
    private val onItemSelected: ((Int) -> Unit)
) : BaseQuickAdapter<MainClassifyItem, QuickViewHolder>() {

    /**
     * The setter is private, so outside code changes the selection only through setSelectPosition;
     * starting at 0 means the first tab is highlighted before any click.
     */
    var selectPosition: Int = 0
        private set

    // 设置选中项
    fun setSelectPosition(position: Int, shouldDispatch: Boolean = true) {
        val oldPosition = selectPosition
        selectPosition = position
        // Moving from 2 to 5 rebinds rows 2 and 5; picking the current position rebinds nothing
        // but still calls onItemSelected when shouldDispatch is true.
        if (oldPosition != position) {
            notifyItemChanged(oldPosition)
            notifyItemChanged(position)
        }
        // Passing shouldDispatch = false moves the highlight without calling onItemSelected.
        if (shouldDispatch) {
            onItemSelected(position)
        }
    }

    /**
     * 页面的item viewHolder绑定数据
     */
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: MainClassifyItem?) {
        if (item == null) return
        val imageView = holder.getView<ImageView>(R.id.theme_img)
        // 设置选中状态
        holder.itemView.isSelected = position == selectPosition
        // 使用 Glide 加载图片
        KidsGlideImageLoader.get().loadImage(imageView, if (position == selectPosition) item.selectedIcon else item.defaultIcon, "", if (position == selectPosition) R.drawable.color_ic_classify_holder_s else R.drawable.color_ic_classify_holder)
        // 设置点击事件
        holder.itemView.setOnClickListener {
            // 防重复点击
            if (ClickUtils.isFastDoubleClick(it, 800L)) return@setOnClickListener
            SoundManager.getInstance().play(SoundType.ClickThemeClassify)
            AioClickPoint.reportClassifyTabClick()
            // 更新选中项
            val clickPosition = holder.bindingAdapterPosition
            if (clickPosition != RecyclerView.NO_POSITION) {
                //tab点击选中,触发回调
                setSelectPosition(clickPosition)
            }
        }
    }

    /**
     * 页面的item创建viewHolder
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.color_item_community_classify, parent)
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's data set.
     * @return The data at the specified position.
     */
    fun getItemData(position: Int): MainClassifyItem? {
        // Returns null instead of throwing when position is outside items.
        return items.getOrNull(position)
    }

}

package com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.jalnoren.color.color.R
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.utils.sound.SoundType
import com.jalnoren.ralbetec.jalnoren.color.data.item.MainClassifyItem
import com.jalnoren.ralbetec.jalnoren.color.ui.view.theme.ClassifyRecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.ralbetec.android.adapter.BaseViewHolder

/**
 * 分类轮播适配器
 */
class LoopMainClassifyAdapter(
    private val onItemSelected: (Int) -> Unit
) : ListAdapter<MainClassifyItem, BaseViewHolder>(DiffUtilCallback()) {

    /**
     * 当前选中的位置
     */
    private var selectPosition: Int = 0


    /**
     * 设置初始化中心位置
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setInitCenterPosition(recyclerView: ClassifyRecyclerView, resetPosition: Boolean = false): Int {
        var index = selectPosition
        val centerInitPosition = getCenterInitPosition()

        // A selection of 0 is treated as not yet set and is replaced by the center position.
        if (index == 0 || resetPosition) index = centerInitPosition
        recyclerView.scrollToPosition(index)
        // The selection is stored without calling onItemSelected. The old and new rows are still
        // redrawn if they differ.
        setSelectPosition(index, notify = false)
        // Redraws 9 rows, from index - 2 to index + 6, around the new center.
        notifyItemRangeChanged(index - 2, 9)
        // Posted so the centering runs after the layout that follows scrollToPosition.
        recyclerView.post { recyclerView.scrollInitCenter(index) }
        return index
    }

    /**
     * 设置选中位置
     */
    fun setSelectPosition(position: Int, notify: Boolean = true) {
        val oldPosition = selectPosition
        selectPosition = position
        // Redraws only when the selection moves. The old row switches back to its default icon.
        if (oldPosition != position) {
            notifyItemChanged(oldPosition)
            notifyItemChanged(position)
        }
        // When notify is true, the callback fires even if the position did not change.
        if (notify) onItemSelected(position)
    }

    /**
     * 获取中心初始化位置
     */
    private fun getCenterInitPosition(): Int {
        // 取中间位置
        val half = Int.MAX_VALUE / 2 // 1073741823
        // Starts mid-range, aligned so the real index is 0. With 5 items, 1073741823 % 5 = 3,
        // giving 1073741820, which maps to item 0. An empty list gives 0.
        return if (currentList.isEmpty()) 0 else half - (half % currentList.size)
    }

    /**
     * 获取真正的位置
     */
    private fun getRealPosition(position: Int): Int {
        return if (currentList.isEmpty()) 0
        else position % currentList.size
    }

    /**
     * 获取当前显示的条目
     */
    override fun getItem(position: Int): MainClassifyItem {
        // Maps the looping position to an index in currentList. For example, with 5 items,
        // position 12 maps to item 2.
        return currentList[getRealPosition(position)]
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the [ViewHolder.itemView] to reflect the item at the given
     * position.
     *
     * Note that unlike [android.widget.ListView], RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the `position` parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use [ViewHolder.getAdapterPosition] which will
     * have the updated adapter position.
     *
     * @param holder The ViewHolder which should be updated to represent the contents of the
     * item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = getItem(position) ?: return
        val ivPic = holder.getView(R.id.theme_img) as ImageView

        // 根据选择的主题展示默认或选中图标
        val selected = position == selectPosition
        @DrawableRes val drawable: Int
        val url: String
        if (selected) {
            drawable = R.drawable.color_ic_classify_holder_s
            url = item.selectedIcon
        } else {
            drawable = R.drawable.color_ic_classify_holder
            url = item.defaultIcon
        }
        // Load failures are only logged, so the click listener below is still attached.
        try {
            Glide.with(ivPic)
                .load(url)
                .placeholder(drawable)
                .priority(Priority.HIGH)
                .error(drawable)
                .into(ivPic)
        } catch (e: Exception) {
            KidsLogUtil.printStackTrace(e)
        }
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            // 拦截重复点击的间隔，单位为毫秒
            private val intervalMils: Long = 800

            override fun onClick(view: View) {
                // 点击太过频繁 不再响应
                if (ClickUtils.isFastDoubleClick(view, intervalMils)) return

                // 设置主题父分类点击音效
                SoundManager.getInstance().play(SoundType.ClickThemeClassify)
                // 上报埋点
                AioClickPoint.reportClassifyTabClick()
                // Reads the holder's position at click time rather than the bound position, which
                // may have shifted since binding.
                setSelectPosition(holder.adapterPosition, true)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.color_item_main_classify, parent, false)
        )
    }

    /**
     * 决定判断 DiffUtil 时的具体判断逻辑和刷新逻辑
     */
    class DiffUtilCallback : DiffUtil.ItemCallback<MainClassifyItem>() {
        override fun areItemsTheSame(
            oldItem: MainClassifyItem,
            newItem: MainClassifyItem
        ): Boolean {
            // Items are matched by categoryId; contents are compared with equals.
            return oldItem.categoryId == newItem.categoryId
        }

        override fun areContentsTheSame(
            oldItem: MainClassifyItem,
            newItem: MainClassifyItem
        ): Boolean {
            return oldItem == newItem
        }
    }

    override fun getItemCount(): Int {
        // The list looks endless so it can be scrolled either way. An empty list reports 0, so
        // binding never reaches the modulo in getRealPosition with a size of zero.
        return if (currentList.isEmpty()) 0 else Int.MAX_VALUE
    }

    fun getItems(): MutableList<MainClassifyItem> {
        return currentList
    }

    fun getSelectionPosition(): Int = selectPosition
}

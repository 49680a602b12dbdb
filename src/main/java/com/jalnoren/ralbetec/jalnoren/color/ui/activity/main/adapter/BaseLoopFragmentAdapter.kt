package com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.adapter

import android.annotation.SuppressLint
import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import androidx.viewpager2.widget.ViewPager2
import com.jalnoren.ralbetec.jalnoren.color.data.item.MainClassifyItem

/**
 * Pages are virtual: item count is Int.MAX_VALUE and each position maps to itemList index position
 * % size, so swiping wraps around the list in both directions.
 */
abstract class BaseLoopFragmentAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fragmentManager, lifecycle) {
    private var itemList: List<MainClassifyItem> = emptyList()
    private val fragmentCache = SparseArray<Fragment>()

    /**
     * Fragments are cached per real index, so every virtual position with the same remainder
     * returns the same Fragment instance.
     */
    override fun createFragment(position: Int): Fragment {
        val realPosition = getRealPosition(position)
        // 先根据 position 取出对应的 Fragment，如果没有就创建一个新实例
        val fragment = fragmentCache.get(realPosition)
        if (fragment != null) {
            return fragment
        }
        // The virtual position, not the real index, is passed on, so subclasses must reduce it
        // with getRealPosition themselves.
        val newFragment = newInstanceFragment(position)
        // 缓存 Fragment
        fragmentCache.put(getRealPosition(position), newFragment)
        return newFragment
    }

    abstract fun newInstanceFragment(position: Int): Fragment

    /**
     * 将列表数据设置到 adapter 中,并根据 initialPosition 跳转到对应的 position
     *
     * @param pager2          需要跳转的 ViewPager2
     * @param list            更新到 adapter 中的数据列表
     * @param initialPosition 需独立初始化pager 到 指定位置,如果 initialPosition = 0 则 初始化到 中心位置
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setupInitCenterPosition(pager2: ViewPager2, list: List<MainClassifyItem>, initialPosition: Int = 0) {
        itemList = list
        // The count must change before setCurrentItem, otherwise ViewPager2 would clamp the target
        // against the old item count.
        notifyDataSetChanged()
        // 根据数据大小初始化当前 position 到 中心位置，并跳转到对应的 position
        val initPosition = getCenterInitPosition()
        // 再将 viewPager 滑动到指定位置
        val position =
            when (initialPosition) {
                // Zero selects the centre, so page zero itself can never be requested explicitly.
                0 -> initPosition
                else -> initialPosition
            }
        pager2.setCurrentItem(position, false)
    }

    override fun onBindViewHolder(holder: FragmentViewHolder, position: Int, payloads: List<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        val group = holder.itemView as ViewGroup
        // 设置父布局的 clipChildren 属性为 false，防止 ViewPager2 裁剪子布局
        group.clipChildren = false
        // 设置父布局的 clipToPadding 属性为 false，防止内容被 padding 区域裁剪
        group.clipToPadding = false
    }

    /**
     * 获取中心位置,此方法获取中心位置列表中符合数量规则的列表位置
     */
    fun getCenterInitPosition(): Int {
        // With 5 items: i = 1073741823, i % 5 = 3, giving 1073741820, which maps to real index 0
        // and leaves about a billion pages of room on each side. An empty list gives 0.
        val i = Int.MAX_VALUE / 2
        return if (itemList.isNotEmpty()) i - i % itemList.size else 0
    }

    /**
     * 根据当前位置获取缓存的Fragment
     */
    fun getFragment(position: Int): Fragment? {
        // 根据当前位置获取缓存的Fragment
        return fragmentCache.get(getRealPosition(position))
    }

    /**
     * 有数据时返回 Int.MAX_VALUE 以实现循环滑动
     */
    override fun getItemCount(): Int {
        return if (itemList.isNotEmpty()) Int.MAX_VALUE else 0
    }

    /**
     * 根据当前 index 从 itemList 中获取对应的数据
     */
    fun getItemData(position: Int): MainClassifyItem? {
        val realPosition = getRealPosition(position)
        return itemList.getOrNull(realPosition)
    }

    /**
     * Ids repeat every size positions, so pages with the same real index share an id and
     * FragmentStateAdapter treats them as the same item.
     */
    override fun getItemId(position: Int): Long {
        // 返回真实数据的 id, 对相同的数据生成相同的 id
        return getRealPosition(position).toLong()
    }

    /**
     * 根据 position 获取 在 itemList 对应的真实 index
     */
    fun getRealPosition(position: Int): Int {
        // Returns RecyclerView.NO_POSITION (-1) when the list is empty, and getItemData then
        // yields null.
        return if (itemList.isNotEmpty()) position % itemList.size else RecyclerView.NO_POSITION
    }
}

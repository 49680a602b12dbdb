/*
 * Supplies one CommunityContentFragment page per category item. Fragments are kept in a
 * SparseArray keyed by adapter position and handed back when the same position is created again.
 * On each bind the cached fragment for that position gets its item through onDataUpdate.
 * submitList swaps the whole list by reporting a full removal and then a full insertion.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.adapter

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import com.jalnoren.ralbetec.jalnoren.color.data.item.MainClassifyItem
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.fragment.CommunityContentFragment

class LoopCommunityFragmentAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {
    private var itemList: List<MainClassifyItem> = emptyList()

    private val fragmentCache = SparseArray<CommunityContentFragment>()

    override fun createFragment(position: Int): Fragment {
        // 先根据 position 取出对应的 Fragment，如果没有就创建一个新实例
        val fragment = fragmentCache.get(position)
        if (fragment != null) {
            return fragment
        }
        val newFragment = CommunityContentFragment() // 创建新的 CommunityContentFragment
        // 缓存 Fragment
        fragmentCache.put(position, newFragment)
        return newFragment
    }

    /**
     * 刷新数据
     */
    fun submitList(list: List<MainClassifyItem>) {
        // With 3 old items and 4 new ones this reports removed(0, 3) and then inserted(0, 4); an
        // empty old list skips the removal.
        val currentSize = itemList.size
        if (currentSize > 0) {
            notifyItemRangeRemoved(0, currentSize)  // 通知整个范围已移除
        }
        // 然后，插入新的项
        itemList = list
        notifyItemRangeInserted(0, list.size) // 通知整个范围已插入
    }

    override fun onBindViewHolder(holder: FragmentViewHolder, position: Int, payloads: List<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        // get returns null for a position this adapter never created a fragment for, and the ?.
        // call then does nothing.
        val fragment = fragmentCache.get(position)
        fragment?.onDataUpdate(itemList[position])
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

}

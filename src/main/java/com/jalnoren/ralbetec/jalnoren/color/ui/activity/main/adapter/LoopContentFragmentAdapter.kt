package com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentViewHolder

import com.jalnoren.ralbetec.jalnoren.color.data.item.MainClassifyItem
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.fragment.ThemeContentFragment

/**
 * 主题轮播适配器
 */
class LoopContentFragmentAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : BaseLoopFragmentAdapter(fragmentManager, lifecycle) {

    /**
     * A fresh ThemeContentFragment is built for every position with no arguments; its data arrives
     * later through onDataUpdate in onBindViewHolder.
     */
    override fun newInstanceFragment(position: Int): Fragment {
        return ThemeContentFragment()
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
     * Partial bind vs full bind:
     *
     * The payloads parameter is a merge list from [.notifyItemChanged] or
     * [.notifyItemRangeChanged].  If the payloads list is not empty,
     * the ViewHolder is currently bound to old data and Adapter may run an efficient partial
     * update using the payload info.  If the payload is empty,  Adapter must run a full bind.
     * Adapter should not assume that the payload passed in notify methods will be received by
     * onBindViewHolder().  For example when the view is not attached to the screen, the
     * payload in notifyItemChange() will be simply dropped.
     *
     * @param holder The ViewHolder which should be updated to represent the contents of the
     * item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     * @param payloads A non-null list of merged payloads. Can be empty list if requires full
     * update.
     */
    override fun onBindViewHolder(
        holder: FragmentViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        // The base bind runs first. If no item data or no fragment exists for this position,
        // binding stops here without an update.
        super.onBindViewHolder(holder, position, payloads)
        val item = getItemData(position) ?: return
        val fragment = getFragment(position) ?: return

        // Only ThemeContentFragment receives data; any other fragment type is left as it is.
        when (fragment) {
            is ThemeContentFragment -> {
                // Both the looping adapter position and its index into the data (from
                // getRealPosition) are passed, so the fragment gets both values.
                fragment.onDataUpdate(item, position, getRealPosition(position))
            }
        }
    }
}

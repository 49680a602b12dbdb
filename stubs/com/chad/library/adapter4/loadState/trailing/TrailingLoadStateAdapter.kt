// Stand-in for BaseRecyclerViewAdapterHelper 4 (com.chad.library.adapter4, not served): the one-row adapter at the list's end that shows the load-more state.
package com.chad.library.adapter4.loadState.trailing

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.loadState.LoadState

abstract class TrailingLoadStateAdapter<VH : RecyclerView.ViewHolder>(
    var isLoadEndDisplay: Boolean = true
) : RecyclerView.Adapter<VH>() {

    interface OnTrailingListener {
        fun onLoad()
        fun onFailRetry()
        fun isAllowLoading(): Boolean = true
    }

    /**
     * Nothing in this stub ever calls onLoad or isAllowLoading, while the library calls onLoad
     * itself as the list's end comes near, so loading more starts only from the app's own calls.
     */
    var onTrailingListener: OnTrailingListener? = null

    var loadState: LoadState = LoadState.None
        set(value) {
            if (field == value) return
            val before = displayLoadStateAsItem(field)
            val after = displayLoadStateAsItem(value)
            field = value
            when {
                before && !after -> notifyItemRemoved(0)
                after && !before -> notifyItemInserted(0)
                after && before -> notifyItemChanged(0)
            }
        }

    abstract fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): VH

    abstract fun onBindViewHolder(holder: VH, loadState: LoadState)

    open fun displayLoadStateAsItem(loadState: LoadState): Boolean =
        loadState is LoadState.Loading || loadState is LoadState.Error ||
            (isLoadEndDisplay && loadState is LoadState.NotLoading && loadState.endOfPaginationReached)

    override fun getItemCount(): Int = if (displayLoadStateAsItem(loadState)) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH = onCreateViewHolder(parent, loadState)

    override fun onBindViewHolder(holder: VH, position: Int) = onBindViewHolder(holder, loadState)

    fun invokeFailRetry() {
        loadState = LoadState.Loading
        onTrailingListener?.onFailRetry()
    }

    fun setOnLoadMoreListener(listener: OnTrailingListener?) = apply { onTrailingListener = listener }
}

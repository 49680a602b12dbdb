/*
 * Draws the footer row for paged loading, showing the loading, failed or end view for the current
 * LoadState. For NotLoading before the end and for None all three views are hidden. Tapping the
 * failed view calls invokeFailRetry to ask for the next page again. When attached inside a
 * staggered grid, the footer is made to span every column.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.jalnoren.color.color.databinding.ColorViewLoadMoreBinding
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter

class CustomLoadMoreAdapter :
    TrailingLoadStateAdapter<LoadMoreViewHolder>() {

    override fun onBindViewHolder(holder: LoadMoreViewHolder, loadState: LoadState) {
        when (loadState) {
            is LoadState.NotLoading -> {
                // endOfPaginationReached tells a finished list, which shows the end view, apart
                // from an idle one, which shows nothing.
                if (loadState.endOfPaginationReached) {
                    holder.binding.loadMoreLoadingView.visibility = View.GONE
                    holder.binding.loadMoreLoadFailView.visibility = View.GONE
                    holder.binding.loadMoreLoadEndView.visibility = View.VISIBLE
                } else {
                    holder.binding.loadMoreLoadingView.visibility = View.GONE
                    holder.binding.loadMoreLoadFailView.visibility = View.GONE
                    holder.binding.loadMoreLoadEndView.visibility = View.GONE
                }
            }

            is LoadState.Loading -> {
                holder.binding.loadMoreLoadingView.visibility = View.VISIBLE
                holder.binding.loadMoreLoadFailView.visibility = View.GONE
                holder.binding.loadMoreLoadEndView.visibility = View.GONE
            }

            is LoadState.Error -> {
                holder.binding.loadMoreLoadingView.visibility = View.GONE
                holder.binding.loadMoreLoadFailView.visibility = View.VISIBLE
                holder.binding.loadMoreLoadEndView.visibility = View.GONE
            }

            is LoadState.None -> {
                holder.binding.loadMoreLoadingView.visibility = View.GONE
                holder.binding.loadMoreLoadFailView.visibility = View.GONE
                holder.binding.loadMoreLoadEndView.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): LoadMoreViewHolder {
        val binding = ColorViewLoadMoreBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        // The retry listener is set once when the holder is created, so onBindViewHolder never has
        // to add it again.
        return LoadMoreViewHolder(binding).apply {
            binding.loadMoreLoadFailView.setOnClickListener {
                invokeFailRetry()
            }
        }
    }

    /**
     * isFullSpan only exists on StaggeredGridLayoutManager.LayoutParams; under other layout
     * managers the params are left alone.
     */
    override fun onViewAttachedToWindow(holder: LoadMoreViewHolder) {
        // 统一在onViewAttachedToWindow中处理特殊属性
        super.onViewAttachedToWindow(holder)
        // 获取当前ViewHolder关联的itemView
        val itemView = holder.itemView ?: return
        // 判断当前的LayoutManager是否时StaggeredGridLayoutManager
        if (itemView.layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            // 获取当前itemView的LayoutParams
            val layoutParams = itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
            // 设置当前itemView是否占据整行
            layoutParams.isFullSpan = true
            // 重新设置当前itemView的LayoutParams
            itemView.layoutParams = layoutParams
        }
    }
}

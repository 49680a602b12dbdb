// Stand-in for BaseRecyclerViewAdapterHelper 4 (com.chad.library.adapter4, not served): the state of loading more items.
package com.chad.library.adapter4.loadState

sealed class LoadState(val endOfPaginationReached: Boolean) {
    class NotLoading(endOfPaginationReached: Boolean) : LoadState(endOfPaginationReached)
    object Loading : LoadState(false)
    class Error(val error: Throwable) : LoadState(false)
    object None : LoadState(false)
}

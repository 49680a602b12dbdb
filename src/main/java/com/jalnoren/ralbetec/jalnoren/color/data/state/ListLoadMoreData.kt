/*
 * Load-more result holding the next items; hasMoreData defaults to true.
 */
package com.jalnoren.ralbetec.jalnoren.color.data.state

data class ListLoadMoreData<T>(
    val data: List<T>,
    val hasMoreData: Boolean = true
) : ListLoadMoreUiState<T>

package com.jalnoren.ralbetec.jalnoren.color.data.state

/**
 * data 返回的数据
 * hasMoreData  是否有更多数据
 */
data class ListDataState<T>(
    val data: List<T>,
    val hasMoreData: Boolean,
    val hasCache: Boolean = false
) : ListUiState<T>

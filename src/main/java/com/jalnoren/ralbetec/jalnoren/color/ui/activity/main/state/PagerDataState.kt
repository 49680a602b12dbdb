/*
 * Models paged list loading as a sealed set of states; the out T lets the Nothing-typed states
 * serve as a state for any item type.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.state

/**
 * 分页加载数据状态
 */
sealed class PagerDataState<out T> {
    /**
     * Unlike Data, this holds only the list, with no cache or more-pages flags.
     */
    data class MemoryData<out T>(val data: List<T>) : PagerDataState<T>()
    data class Data<out T>(
        val data: List<T>, val isCache: Boolean,
        val hasMoreData: Boolean,
    ) : PagerDataState<T>()

    data object Empty : PagerDataState<Nothing>()

    /**
     * 错误状态
     * @param hasNet 处于有网络状态下
     */
    data class Error(
        val e: Throwable,
        val hasNet: Boolean = false,
    ) : PagerDataState<Nothing>()

    data object Loading : PagerDataState<Nothing>()

    /**
     * 默认状态
     */
    data object None : PagerDataState<Nothing>()
}

/*
 * Turns load-more flow states into `loadMoreUiState`, showing toasts for empty and failed pages.
 * After every state, including ignored ones, it sets `ListLoadMoreNone`. Each emission is
 * therefore a pulse: an active observer gets the real state and then `None`, while an observer
 * that becomes active later sees only `None`.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.viewmodel

import com.jalnoren.color.color.R
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.ralbetec.jalnoren.color.data.item.ColorCommunityItem
import com.jalnoren.ralbetec.jalnoren.color.data.state.ListLoadMoreData
import com.jalnoren.ralbetec.jalnoren.color.data.state.ListLoadMoreError
import com.jalnoren.ralbetec.jalnoren.color.data.state.ListLoadMoreFinal
import com.jalnoren.ralbetec.jalnoren.color.data.state.ListLoadMoreLoading
import com.jalnoren.ralbetec.jalnoren.color.data.state.ListLoadMoreNone
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.state.PagerDataState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 描述： 加载更多数据状态收集
 */
internal class LoadMoreStateCollector(private val viewModel: CommunityViewModel) :
    FlowCollector<PagerDataState<ColorCommunityItem>> {

    override suspend fun emit(value: PagerDataState<ColorCommunityItem>) {
        collectLoadMoreState(value)
    }

    private suspend fun collectLoadMoreState(state: PagerDataState<ColorCommunityItem>) {
        when (state) {
            is PagerDataState.Loading -> {
                // `setValue` delivers to active observers at once, so they see `Loading` even
                // though `None` follows at the end of this call.
                viewModel.loadMoreUiState.value = (ListLoadMoreLoading.INSTANCE)
            }
            is PagerDataState.Empty -> {
                KidsToastUtil.showToastShort(R.string.color_community_empty)
                // An empty page marks the end of the list, shown as `Final`.
                viewModel.loadMoreUiState.value = (ListLoadMoreFinal.INSTANCE)
            }
            is PagerDataState.Data -> {
                // `hasMore` is always true here, so the end of the list is reported only by a
                // later `Empty`.
                viewModel.loadMoreUiState.value = (ListLoadMoreData(state.data, true))
            }
            is PagerDataState.Error -> {
                if (state.hasNet) {
                    KidsToastUtil.showToastShort(R.string.color_common_server_error)
                } else {
                    KidsToastUtil.showToastShort(R.string.color_mvp_net_error)
                }
                viewModel.loadMoreUiState.value = ListLoadMoreError(state.e)
            }
            else -> {}
        }
        // Resets after every branch. For example, `Data` is delivered and is immediately followed
        // by `None`.
        viewModel.loadMoreUiState.value = (ListLoadMoreNone.INSTANCE)
    }
}

/*
 * Maps refresh flow states onto `communityUiState`, the same LiveData the first-load collector
 * writes. `Loading` turns the swipe indicator on; `None`, `Empty` and `Error` turn it off; `Data`
 * replaces the list. Unlike the first load, an error here sets no error state and only toasts.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.viewmodel

import com.jalnoren.color.color.R
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.ralbetec.jalnoren.color.data.item.ColorCommunityItem
import com.jalnoren.ralbetec.jalnoren.color.data.state.ListDataState
import com.jalnoren.ralbetec.jalnoren.color.data.state.ListSwiperLoadingState
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.state.PagerDataState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 描述： 刷新数据状态收集
 */
internal class RefreshStateCollector(private val viewModel: CommunityViewModel) : FlowCollector<PagerDataState<ColorCommunityItem>> {

    override suspend fun emit(value: PagerDataState<ColorCommunityItem>) {
        collectRefreshState(value)
    }

    private suspend fun collectRefreshState(state: PagerDataState<ColorCommunityItem>) {
        when (state) {
            is PagerDataState.Loading -> {
                viewModel.communityUiState.value = (ListSwiperLoadingState(true))
            }
            is PagerDataState.None, PagerDataState.Empty -> {
                viewModel.communityUiState.value = (ListSwiperLoadingState(false))
            }
            is PagerDataState.Data -> {
                // Unlike the first load, this does not set `isLoadDataSuccess`.
                viewModel.communityUiState.value = (ListDataState(state.data, state.hasMoreData))
            }
            is PagerDataState.Error -> {
                // Stops the indicator before showing the error toast.
                viewModel.communityUiState.value = (ListSwiperLoadingState(false))
                if (state.hasNet) {
                    KidsToastUtil.showToastShort(R.string.color_common_server_error)
                } else {
                    KidsToastUtil.showToastShort(R.string.color_mvp_net_error)
                }
            }
            else -> {}
        }
    }
}

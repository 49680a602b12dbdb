/*
 * Maps each state of the first-load flow onto `communityUiState`. An error state takes the
 * server-error text when `hasNet` is true and the network-error text otherwise, and shows the same
 * text as a short toast. `Data` marks the ViewModel as loaded, which stops the WiFi retry. States
 * not listed leave the LiveData unchanged.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.viewmodel

import com.jalnoren.color.color.R
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.ralbetec.jalnoren.color.data.item.ColorCommunityItem
import com.jalnoren.ralbetec.jalnoren.color.data.state.ListDataState
import com.jalnoren.ralbetec.jalnoren.color.data.state.ListEmptyState
import com.jalnoren.ralbetec.jalnoren.color.data.state.ListErrorState
import com.jalnoren.ralbetec.jalnoren.color.data.state.ListLoadingState
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.state.PagerDataState
import com.ralbetec.android.base.BBModuleManager
import kotlinx.coroutines.flow.FlowCollector

/**
 * 描述： 初始化数据状态收集
 */
internal class InitStateCollector(private val viewModel: CommunityViewModel) : FlowCollector<PagerDataState<ColorCommunityItem>> {

    /**
     * Runs on the collecting coroutine, which is on the ViewModel's main-thread scope, so the
     * direct `.value` writes below happen on the main thread.
     */
    override suspend fun emit(value: PagerDataState<ColorCommunityItem>) {
        collectInitState(value)
    }

    private suspend fun collectInitState(state: PagerDataState<ColorCommunityItem>) {
        when (state) {
            is PagerDataState.Loading -> {
                viewModel.communityUiState.value = ListLoadingState.INSTANCE
            }
            is PagerDataState.Empty -> {
                viewModel.communityUiState.value = ListEmptyState.INSTANCE
            }
            is PagerDataState.Error -> {
                // The error text is read from the context while the toast is shown from the
                // resource id, so both show the same message.
                if (state.hasNet) {
                    viewModel.communityUiState.value = ListErrorState(BBModuleManager.getContext().getString(R.string.color_common_server_error))
                    KidsToastUtil.showToastShort(R.string.color_common_server_error)
                } else {
                    viewModel.communityUiState.value = ListErrorState(BBModuleManager.getContext().getString(R.string.color_mvp_net_error))
                    KidsToastUtil.showToastShort(R.string.color_mvp_net_error)
                }
            }
            is PagerDataState.Data -> {
                viewModel.isLoadDataSuccess = true
                // `hasMoreData` comes from the flow, so a first page can already disable paging.
                viewModel.communityUiState.value = ListDataState(state.data, state.hasMoreData)
            }
            is PagerDataState.MemoryData -> {
                // Cached items always allow paging, with `hasMore` set to true.
                // `isLoadDataSuccess` is left false, so a later WiFi event still loads fresh data.
                viewModel.communityUiState.value = ListDataState(state.data, true)
            }
            else -> {}
        }
    }
}

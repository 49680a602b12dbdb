/*
 * Turns each PageUiState from the creation detail flow into calls on ColorCreationActivity. An
 * error shows a toast, reports the message and finishes; a detail state fills the page; other
 * states are ignored.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.creation

import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.ralbetec.jalnoren.color.data.state.CreationDetailState
import com.jalnoren.ralbetec.jalnoren.color.data.state.ErrorState
import com.jalnoren.ralbetec.jalnoren.color.data.state.PageUiState
import kotlinx.coroutines.flow.FlowCollector

class CreationStateCollector(private val activity: ColorCreationActivity) : FlowCollector<PageUiState> {

    override suspend fun emit(value: PageUiState) {
        handleState(value)
    }

    private suspend fun handleState(state: PageUiState) {
        when (state) {
            is ErrorState -> {
                KidsToastUtil.showToastLong(state.error)
                activity.reportOpenPaint(state.error)
                activity.finish()
            }

            is CreationDetailState -> {
                // These run in sequence; checkGuidePopup waits until the suspending image load has
                // returned.
                activity.initDataView(state.data)
                activity.loadCreationImage(state.data.coverUrl)
                activity.checkGuidePopup()
            }

            else -> {}
        }
    }
}

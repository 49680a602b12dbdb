/*
 * Emits one creation's detail page states in order: loading, then any cached detail, then the
 * server detail or an error. The fetched like count is written into matching items in the
 * repository's shared map. The detail is then cached, and an item is added to the extra map if
 * none matched.
 */
package com.jalnoren.ralbetec.jalnoren.color.repository

import com.jalnoren.color.net.ApiExceptionHandler
import com.jalnoren.ralbetec.jalnoren.color.api.CommunityRequestManager
import com.jalnoren.ralbetec.jalnoren.color.data.state.CreationDetailState
import com.jalnoren.ralbetec.jalnoren.color.data.state.ErrorState
import com.jalnoren.ralbetec.jalnoren.color.data.state.LoadingState
import com.jalnoren.ralbetec.jalnoren.color.data.state.PageUiState
import com.jalnoren.ralbetec.jalnoren.color.manager.CreationManager
import com.jalnoren.ralbetec.jalnoren.color.util.DataConvertHelper
import kotlinx.coroutines.flow.FlowCollector

private class CreationDetailFlow(
    private val creationId: String,
    private val themeId: String,
    private val categoryId: Int
) {
    suspend fun collect(collector: FlowCollector<PageUiState>) {
        collector.emit(LoadingState.INSTANCE)
        // Once cached detail is shown, a later failure emits no error, so the cached view stays.
        var showedLocal = false
        try {
            val cacheKey = MainCommunityRepository.buildCommunityCacheKey(creationId)
            val cache = MainCommunityRepository.getLocalCommunityDetail(cacheKey)
            if (cache is CreationDetailState) {
                collector.emit(cache)
                showedLocal = true
            }
            val detailResp = CommunityRequestManager.creationDetail(creationId)
            var updated = false
            // Every group list is searched, so a creation listed in several groups gets its like
            // count updated in each.
            val matchedItems = MainCommunityRepository.communityDataMap.values.flatten().filter { it.creationId == creationId }
            matchedItems.forEach {
                it.likeCount = detailResp.likeNum
                updated = true
            }
            // A known local image is shown instead of the remote one, and the stored like count is refreshed
            val updatedDetail = CreationManager.getCreationLocalImage(detailResp.id)?.let { localPath ->
                val detail = if (localPath.isNotEmpty()) detailResp.copy(coverUrl = localPath) else detailResp
                // Runs only when a local image entry exists, even if its path is empty.
                CreationManager.updateCreationLikeNum(detailResp.id, detailResp.likeNum)
                detail
            } ?: detailResp
            collector.emit(CreationDetailState(updatedDetail))
            // Saves the server response, not the copy carrying the local cover path.
            MainCommunityRepository.cacheSource.saveCache(cacheKey, detailResp)
            if (!updated) {
                // Built with the theme and category given to this flow.
                MainCommunityRepository.communityDataExtraMap[detailResp.id] = with(DataConvertHelper) { detailResp.toCommunityItem(themeId, categoryId) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (!showedLocal) {
                val error = ApiExceptionHandler.parseErrorData(e)
                collector.emit(ErrorState(with(ApiExceptionHandler) { error.errorMsg() }))
            }
        }
    }
}

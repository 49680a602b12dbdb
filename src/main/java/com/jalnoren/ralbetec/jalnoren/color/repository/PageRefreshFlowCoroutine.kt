/*
 * Loads a later page of one category, starting after the given score, and appends it to the list
 * stored in MainCommunityRepository.communityDataMap. When offline, it emits an Error at once and
 * emits no Loading. Fetched items whose creationId is already stored are dropped, so the emitted
 * Data holds only new items and the stored list gains no repeats from this page. The map is
 * written only after a Data result.
 */
package com.jalnoren.ralbetec.jalnoren.color.repository

import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.ralbetec.jalnoren.color.data.item.ColorCommunityItem
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.state.PagerDataState
import com.ralbetec.jalnoren.network.exception.ServerErrorException
import kotlinx.coroutines.flow.FlowCollector

/**
 * 按 score 加载社区分类的后续分页数据，并过滤与内存缓存重复的作品。
 */
internal class PageRefreshFlowCoroutine(
    private val categoryId: Int,
    private val score: String?,
) {

    suspend operator fun invoke(collector: FlowCollector<PagerDataState<ColorCommunityItem>>) {
        if (!KidsNetUtil.isConnect()) {
            collector.emit(PagerDataState.Error(ServerErrorException(""), true))
        } else {
            collector.emit(PagerDataState.Loading)
            try {
                // A null score falls back to "0".
                var remoteTotalData = MainCommunityRepository.requestCommunityPageData(categoryId, score ?: "0")
                if (remoteTotalData is PagerDataState.Data) {
                    val localTotalData = MainCommunityRepository.communityDataMap[categoryId]?.toMutableList() ?: mutableListOf()
                    val fetchData = remoteTotalData.data.toMutableList()
                    var isContainOldDataRemove = false
                    val orgSize = remoteTotalData.data.size
                    // The list iterator removes items in place while walking. With stored [A,B]
                    // and fetched [B,C], fetchData becomes [C] and the stored list becomes
                    // [A,B,C].
                    fetchData.listIterator().apply {
                        while (hasNext()) {
                            val item = next()
                            if (!(localTotalData.isEmpty() || localTotalData.none { it.creationId == item.creationId })) {
                                remove()
                                isContainOldDataRemove = true
                            }
                        }
                    }
                    // A copy is made only when something was removed. Otherwise the original Data
                    // object is emitted.
                    if (isContainOldDataRemove) {
                        KidsLogUtil.d(KidsLogTag.Community, "社区分页，存在重复数据，已过滤 orgSize = %s, newSize = %s", orgSize, localTotalData.size)
                        remoteTotalData = remoteTotalData.copy(data = fetchData)
                    }
                    // Runs even when every fetched item was a duplicate, and then the stored
                    // contents stay the same.
                    localTotalData.addAll(fetchData)
                    MainCommunityRepository.communityDataMap[categoryId] = localTotalData
                }
                collector.emit(remoteTotalData)
            } catch (e: Exception) {
                KidsLogUtil.printStackTrace(e)
                // Failed requests become Error, and the stored list stays as it was.
                collector.emit(PagerDataState.Error(e))
            }
        }
    }
}

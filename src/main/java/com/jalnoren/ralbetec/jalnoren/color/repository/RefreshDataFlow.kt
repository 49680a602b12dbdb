/*
 * Refreshes one category's first page and emits PagerDataState values: Error when offline,
 * otherwise Loading then the request result. Successful data replaces the category's list in
 * MainCommunityRepository and records a hash of its JSON, so an auto refresh returning identical
 * data emits Empty instead of re-rendering. Request exceptions are logged and emitted as Error.
 */
package com.jalnoren.ralbetec.jalnoren.color.repository

import com.jalnoren.color.utils.KidsGsonUtil
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.ralbetec.jalnoren.color.data.item.ColorCommunityItem
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.state.PagerDataState
import com.ralbetec.jalnoren.network.exception.ServerErrorException
import kotlinx.coroutines.flow.FlowCollector

/**
 * 刷新指定分类的社区数据，并把加载状态发射到 flow 中
 */
internal suspend fun FlowCollector<PagerDataState<ColorCommunityItem>>.RefreshDataFlow(
    categoryId: Int,
    isAutoRefresh: Boolean,
) {
    // 检查网络状态
    if (!KidsNetUtil.isConnect()) {
        emit(PagerDataState.Error(ServerErrorException(""), true))
        return
    }

    emit(PagerDataState.Loading)
    try {
        val state = MainCommunityRepository.requestCommunityPageData(categoryId, isRefresh = true)
        if (state is PagerDataState.Data) {
            MainCommunityRepository.communityDataMap[categoryId] = state.data.toMutableList()
            // 判断上次数据的哈希值与当前数据的哈希值是否相同
            val lastHashCode = MainCommunityRepository.lastRefreshDataHashCode[categoryId]
            val currentHashCode = KidsGsonUtil.toJson(state.data).hashCode().toString()
            // Stored before comparing; on the first refresh lastHashCode is null, so data is never
            // treated as unchanged.
            MainCommunityRepository.lastRefreshDataHashCode[categoryId] = currentHashCode
            // Manual refreshes always emit the data, even when it is unchanged.
            if (isAutoRefresh && lastHashCode == currentHashCode) {
                KidsLogUtil.d(KidsLogTag.Community, "接口自动刷新，社区数据无变化，不重复渲染数据（用户发布的作品可能依旧在第一个）")
                emit(PagerDataState.Empty)
                return
            }
        }
        emit(state)
    } catch (error: Exception) {
        KidsLogUtil.printStackTrace(error)
        emit(PagerDataState.Error(error))
    }
}

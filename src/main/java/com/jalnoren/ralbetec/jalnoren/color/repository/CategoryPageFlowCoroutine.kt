/*
 * Builds the first page of one community category and sends it to a flow collector, either from
 * the in-memory map alone or from the local cache followed by a network request. Both branches
 * write the list they produce back into MainCommunityRepository.communityDataMap[categoryId], so
 * later paging appends to it. Pending upload items from getUploadUpdateList are placed at index 1,
 * which keeps the head item first. In the non-memory path the collector sees Loading, then cached
 * Data if any, then either the remote result or an Error.
 */
package com.jalnoren.ralbetec.jalnoren.color.repository

import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.ralbetec.jalnoren.color.api.NoNetException
import com.jalnoren.ralbetec.jalnoren.color.data.item.ColorCommunityItem
import com.jalnoren.ralbetec.jalnoren.color.data.item.CommunityItemType
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.state.PagerDataState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 加载社区分类的首页数据。
 *
 * memoryCache 为 true 时只取内存缓存，并插入待更新的上传作品；
 * 否则先发出本地缓存数据，再在有网络或存在本地缓存时请求网络数据，
 * 两者都没有时发出无网络错误。
 */
internal class CategoryPageFlowCoroutine(
    private val memoryCache: Boolean,
    private val categoryId: Int,
) {

    suspend operator fun invoke(collector: FlowCollector<PagerDataState<ColorCommunityItem>>) {
        if (memoryCache) {
            val flowData = MainCommunityRepository.communityDataMap[categoryId]?.toMutableList() ?: mutableListOf()
            val uploadUpdateList = MainCommunityRepository.getUploadUpdateList(categoryId)
            if (uploadUpdateList.isNotEmpty()) {
                // With stored [A,B] and uploads [U], the result is [A,U,B]. With a single item
                // [A], it is [A,U].
                if (flowData.size > 1) {
                    flowData.addAll(1, uploadUpdateList)
                } else {
                    flowData.addAll(uploadUpdateList)
                }
            }
            if (flowData.isEmpty()) {
                // An empty map entry and no uploads give None rather than an empty MemoryData.
                collector.emit(PagerDataState.None)
            } else {
                collector.emit(PagerDataState.MemoryData(flowData))
            }
            // After this write, later reads of the map see the uploads already merged in.
            MainCommunityRepository.communityDataMap[categoryId] = flowData
        } else {
            collector.emit(PagerDataState.Loading)
            var isLocalExist = false
            try {
                val localCacheTotalData = MainCommunityRepository.loadCommunityCachePageData(categoryId)
                if (localCacheTotalData is PagerDataState.Data) {
                    // The same list object is stored and emitted, so the RANKING mark on its first
                    // element is visible through the map as well.
                    MainCommunityRepository.communityDataMap[categoryId] = localCacheTotalData.data
                    localCacheTotalData.data.firstOrNull()?.itemType = CommunityItemType.RANKING
                    collector.emit(localCacheTotalData)
                    isLocalExist = true
                }
            } catch (e: Exception) {
                KidsLogUtil.printStackTrace(e)
            }
            // The request still runs offline when a cache exists. A failure then stays silent,
            // because the cached page is already on screen.
            if (KidsNetUtil.isConnect() || isLocalExist) {
                try {
                    // Score "0" asks for the first page.
                    var remoteTotalData = MainCommunityRepository.requestCommunityPageData(categoryId, "0", true)
                    if (remoteTotalData is PagerDataState.Data) {   //获取到网络数据的情况
                        val uploadUpdateList = MainCommunityRepository.getUploadUpdateList(categoryId)
                        if (uploadUpdateList.isNotEmpty()) {
                            val merged = remoteTotalData.data.toMutableList()
                            // Uploads are merged the same way as in the memory path, so the head
                            // item stays first.
                            if (merged.size > 1) {
                                merged.addAll(1, uploadUpdateList)
                            } else {
                                merged.addAll(uploadUpdateList)
                            }
                            remoteTotalData = remoteTotalData.copy(data = merged)
                        }
                        MainCommunityRepository.communityDataMap[categoryId] = remoteTotalData.data
                    }
                    // Non-Data results from the repository are emitted unchanged and leave the map
                    // as it was.
                    collector.emit(remoteTotalData)
                } catch (e: Exception) {
                    KidsLogUtil.printStackTrace(e)
                    if (!isLocalExist) {    //本地没有缓存则展示当前网络请求失败的异常情况
                        collector.emit(PagerDataState.Error(e, KidsNetUtil.isConnect()))
                    }
                }
            } else {
                // Reached only when there is no network and no usable cache.
                collector.emit(PagerDataState.Error(NoNetException(), KidsNetUtil.isConnect()))
            }
        }
    }
}

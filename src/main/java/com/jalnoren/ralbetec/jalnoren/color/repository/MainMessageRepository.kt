package com.jalnoren.ralbetec.jalnoren.color.repository

import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.color.utils.sp.mmkvCoroutineContext
import com.jalnoren.ralbetec.jalnoren.color.api.CommunityRequestManager
import com.jalnoren.ralbetec.jalnoren.color.api.resp.MessageNewResp
import com.jalnoren.ralbetec.jalnoren.color.data.item.MessageDataItem
import com.jalnoren.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.state.PagerDataState
import com.ralbetec.jalnoren.network.exception.NoDataException
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

class MainMessageRepository {
    /**
     * The set drops duplicate items, so pages that overlap with the cache are not stored twice.
     */
    private val cacheMessageItems = CopyOnWriteArraySet<MessageDataItem>()
    private val pageSize = 12

    private var lastNewMessageData: MessageNewResp? = null

    private fun getLocalCacheData(): PagerDataState<MessageDataItem> {
        val list =
            KidsSpUtil.get<List<MessageDataItem>>(SpKeyColor.LocalMessageCacheData)
                .sortedByDescending { it.updateTime }
        if (list.isEmpty()) {
            return PagerDataState.Empty
        }
        // Seeding the set keeps these cached items when later pages are saved.
        cacheMessageItems.addAll(list)
        return PagerDataState.Data(
            data = list,
            isCache = true,
            hasMoreData = list.size >= pageSize
        )
    }

    private var gLastMessageTime = 0L

    private suspend fun requestRemoteData(
        lastMessageTime: Long,
        pageSize: Int
    ): PagerDataState<MessageDataItem> {
        try {
            val messageListResp = CommunityRequestManager.messageList(
                cursor = lastMessageTime,
                count = pageSize
            )
            val messageList = messageListResp.msgList
            if (messageList.isEmpty()) {
                return PagerDataState.Empty
            }
            // The last item's updateTime is the cursor loadMoreMessageData sends next; an empty
            // page leaves it unchanged.
            gLastMessageTime = messageList.last().updateTime
            return PagerDataState.Data(
                data = messageList,
                isCache = false,
                hasMoreData = messageList.size >= pageSize
            )
        } catch (_: NoDataException) {
            // A NoDataException from the request is reported as an empty page, not an error.
            return PagerDataState.Empty
        }
    }

    private fun messageDataList(lastMessageTime: Long): Flow<PagerDataState<MessageDataItem>> {
        return flow {
            // When offline, only the error is emitted, with no Loading state before it.
            if (!KidsNetUtil.isConnect()) {
                emit(PagerDataState.Error(NoDataException(""), hasNet = false))
                return@flow
            }
            emit(PagerDataState.Loading)
            try {
                val state = requestRemoteData(lastMessageTime, pageSize)
                emit(state)
                if (state is PagerDataState.Data) {
                    saveCacheData(state.data)
                }
            } catch (e: Exception) {
                KidsLogUtil.printStackTrace(e)
                emit(PagerDataState.Error(e))
            }
        }.flowOn(Dispatchers.IO)
    }

    private fun saveCacheData(list: List<MessageDataItem>) {
        cacheMessageItems.addAll(list)
        KidsSpUtil.set(SpKeyColor.LocalMessageCacheData, cacheMessageItems.toList()
        )
    }

    fun firstRequestMessageData(): Flow<PagerDataState<MessageDataItem>> {
        return flow {
            emit(PagerDataState.Loading)
            // set once the cached page has been emitted
            var hasCache = false
            try {
                val state = getLocalCacheData()
                if (state is PagerDataState.Data) {
                    emit(state)
                    hasCache = true
                }
            } catch (e: Exception) {
                KidsLogUtil.printStackTrace(e)
            }
            try {
                val state = requestRemoteData(0L, pageSize)
                if (state is PagerDataState.Data) {
                    // The first item's updateTime is the value requestMessageNewData later reads
                    // back from this key.
                    KidsSpUtil.set(SpKeyColor.MessageMaxUpdateTime, state.data.first().updateTime
                    )
                    // Clearing first makes a fresh first page replace the stored cache, because
                    // saveCacheData writes the whole in-memory set rather than only the new items.
                    cacheMessageItems.clear()
                    saveCacheData(state.data)
                }
                // keep the cached page on screen when the server returns nothing
                if (state is PagerDataState.Empty && hasCache) {
                    return@flow
                }
                emit(state)
            } catch (e: Exception) {
                KidsLogUtil.printStackTrace(e)
                // A failed request is hidden while the cached page is on screen.
                if (!hasCache) {
                    emit(PagerDataState.Error(e))
                }
            }
        }.flowOn(Dispatchers.IO)

    }

    fun loadMoreMessageData(): Flow<PagerDataState<MessageDataItem>> {
        return messageDataList(gLastMessageTime)
    }

    fun refreshMessageData(): Flow<PagerDataState<MessageDataItem>> {
        return messageDataList(0L)
    }

    suspend fun requestMessageNewData(isShow: Boolean): MessageNewResp? {
        val lastMessageUpdateTime =
            withContext(mmkvCoroutineContext) {
                KidsSpUtil.get<Long>(SpKeyColor.MessageMaxUpdateTime)
            }
        val resultFromObject = CommunityRequestManager.newMessageData(lastMessageUpdateTime, isShow)
        if (resultFromObject != null) {
            lastNewMessageData = resultFromObject
        }
        // A null response returns the last non-null result instead, which is null until one
        // arrives.
        return lastNewMessageData
    }

    suspend fun calculateDiffMessage(): Int = withContext(Dispatchers.IO) {
        try {
            val messageCount = CommunityRequestManager.messageCount()
            val remoteCount = messageCount.totalLike

            val localCount = KidsSpUtil.get<Int>(SpKeyColor.MessageTotalCount)
            val diffCount = remoteCount - localCount
            KidsLogUtil.d(
                KidsLogTag.Community,
                "【消息数】remote = %s, local = %s, diff = %s",
                remoteCount, localCount, diffCount
            )

            // The remote count is stored before the checks below, so the next diff is measured
            // from it even when 0 is returned.
            KidsSpUtil.set(SpKeyColor.MessageTotalCount, remoteCount
            )
            if (KidsAppUtil.getInstallVersionCode() < KidsAppUtil.getAppVersionCode() &&
                localCount == 0
            ) {
                //如果本地设备是升级到当前版本的，且本地数据是0条的，则认为消息数是0
                return@withContext 0
            }
            // A negative diff reports 0: remote 15 and local 10 gives 5, while remote 8 and local
            // 10 gives 0.
            if (diffCount > 0) {
                return@withContext diffCount
            }
        } catch (e: Exception) {
            KidsLogUtil.printStackTrace(e, false)
        }
        return@withContext 0
    }

}

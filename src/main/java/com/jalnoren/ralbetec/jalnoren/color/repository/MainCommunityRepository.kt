/*
 * Loads community painting lists and creation details for the UI, serving cached server responses
 * first and keeping per-category lists, single items and pending updates in shared concurrent maps
 * and a locked list. Page data comes from the paged request in requestCommunityPageData: a refresh
 * stores the raw first page under a per-category key, which loadCommunityCachePageData later reads
 * back, and a load-more uses the score of the last in-memory item as its cursor. Detail lookups
 * read the cache keyed by buildCommunityCacheKey before going to the network. Like actions change
 * counts on the in-memory items and post a bus event. Publishing writes or reads image files,
 * uploads them and records the uploaded URLs in shared preferences, with every flow running on the
 * IO dispatcher.
 */
package com.jalnoren.ralbetec.jalnoren.color.repository

import android.graphics.Bitmap
import com.jalnoren.color.net.cache.RequestKeyBuilder
import com.jalnoren.color.plugins.pao.FirebasePao
import com.jalnoren.color.utils.log.ILog
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.CommunityLikeEvent
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.ralbetec.jalnoren.color.api.ColorMainApiService
import com.jalnoren.ralbetec.jalnoren.color.api.CommunityRequestManager
import com.jalnoren.ralbetec.jalnoren.color.api.resp.ColorCommunityPageDataResp
import com.jalnoren.ralbetec.jalnoren.color.api.resp.CommunityDetailResp
import com.jalnoren.ralbetec.jalnoren.color.data.item.ColorCommunityItem
import com.jalnoren.ralbetec.jalnoren.color.data.item.CommunityItemType
import com.jalnoren.ralbetec.jalnoren.color.data.item.DrawCreationItem
import com.jalnoren.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.jalnoren.ralbetec.jalnoren.color.data.state.CreationDetailState
import com.jalnoren.ralbetec.jalnoren.color.data.state.EmptyState
import com.jalnoren.ralbetec.jalnoren.color.data.state.PageUiState
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.state.PagerDataState
import com.jalnoren.ralbetec.jalnoren.color.util.DataConvertHelper
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap

/**
 * 社区数据仓库
 * 
 * 提供社区业务数据的加载、缓存管理。
 * 按分类管理数据，支持缓存、分页和点赞同步。
 */
object MainCommunityRepository : ILog {

    /**
     * One cache source serves both the first-page cache, keyed by buildCacheKey, and the detail
     * cache, keyed by buildCommunityCacheKey.
     */
    internal val cacheSource = NetCacheSource()

    /** 按分类缓存数据 */
    internal val communityDataMap: ConcurrentHashMap<Int, List<ColorCommunityItem>> = ConcurrentHashMap()
    /** 按创作ID缓存单条数据 */
    internal val communityDataExtraMap: ConcurrentHashMap<String, ColorCommunityItem> = ConcurrentHashMap()
    /** 按分类记录最新hashCode */
    internal val lastRefreshDataHashCode: ConcurrentHashMap<Int, String> = ConcurrentHashMap()
    /** 待上传更新列表 */
    internal val uploadItemUpdateList: LinkedList<ColorCommunityItem> = LinkedList()

    /** IO协程作用域 */
    private val scopeCoroutine: CoroutineScope = CoroutineScope(Dispatchers.IO)

    /** 缓存目录（惰性初始化） */
    internal val cacheDir: File by lazy {
        // Resolved on first access, so the directory is looked up only when publishPaintCreation
        // first writes a temporary image.
        KidsResourceApi.getInstance().getDir("ColorCommunity")
    }

    /**
     * 获取本地缓存的社区详情数据
     *
     * @param creationId 详情缓存键（由 [buildCommunityCacheKey] 生成）
     * @return [PageUiState] 详情或空状态
     */
    internal suspend fun getLocalCommunityDetail(creationId: String): PageUiState {
        // Only a successful, non-null cached value gives a detail state; a cache miss or load
        // failure falls through to EmptyState.
        val response = cacheSource.loadCache<CommunityDetailResp>(creationId, CommunityDetailResp::class.java)
        val creationDetail = response.getOrNull()
        if (creationDetail != null) {
            return CreationDetailState(creationDetail)
        }
        return EmptyState.INSTANCE
    }

    /**
     * 加载社区页面缓存数据
     *
     * @param categoryId 分类ID
     * @return 分页数据状态
     */
    internal suspend fun loadCommunityCachePageData(categoryId: Int): PagerDataState<ColorCommunityItem> {
        val response = cacheSource.loadCache<ColorCommunityPageDataResp>(
            buildCacheKey(categoryId),
            object : TypeToken<ColorCommunityPageDataResp>() {}.type
        )
        return if (response.isSuccess) {
            val respData = response.getOrThrow()
            val items = respData.paintList.map { with(DataConvertHelper) { it.toCommunityItem() } }
            // More pages are reported when the cached page is at least a full page; the second
            // argument is true here and false for server pages.
            PagerDataState.Data(items, true, items.size >= ColorMainApiService.DEFAULT_PAGE_SIZE)
        } else {
            PagerDataState.Empty
        }
    }

    /**
     * 取出并移除指定分类下的待更新条目
     *
     * @param categoryId 分类ID
     * @return 待更新条目列表
     */
    internal fun getUploadUpdateList(categoryId: Int): List<ColorCommunityItem> {
        // Removes matching items while it collects them, so each pending update is handed out at
        // most once.
        val list = mutableListOf<ColorCommunityItem>()
        try {
            // The iterator removal happens under the list's own lock, so other writers must lock
            // the same object to avoid concurrent modification.
            synchronized(uploadItemUpdateList) {
                val iterator = uploadItemUpdateList.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    if (item.categoryId == categoryId) {
                        list.add(item)
                        iterator.remove()
                    }
                }
            }
        } catch (e: Exception) {
            // On an exception the items collected so far are still returned, and they have already
            // been removed from the shared list.
            FirebasePao.crashRecordException(e)
        }
        return list
    }

    /**
     * 获取指定分类下指定创作ID的缓存数据项
     *
     * @param categoryId 分类ID
     * @param creationId 创作ID
     * @return 匹配的数据项，不存在则返回null
     */
    fun getCommunityItem(categoryId: Int, creationId: String): ColorCommunityItem? {
        // Looks only in that category's list, not in communityDataExtraMap, and returns the first
        // match if the id occurs twice.
        return communityDataMap[categoryId]?.firstOrNull { it.creationId == creationId }
    }

    /**
     * 批量发布创作作品
     *
     * @param list 待发布的创作列表
     * @return 发布状态 Flow
     */
    fun batchPublishCreation(list: List<DrawCreationItem>): Flow<PageUiState> {
        // 记录已上传图片的地址
        fun saveCacheUrl(map: Map<String, String>) {
            // Each entry maps a local absolute path to its uploaded URL, one preference entry per
            // file.
            if (map.isNotEmpty()) {
                for ((key, value) in map) {
                    KidsSpUtil.set(SpKeyColor.CacheUploadImageUrl, key, value)
                }
            }
        }

        return flow<PageUiState> {
            val uploadUrls = HashMap<String, String>()
            for (item in list) {
                val file = File(item.creationPath)
                val url = uploadImage(file)
                // The first failed upload stops the batch: URLs gathered before it are still
                // saved, but later files are not tried.
                if (url.isEmpty()) {
                    break
                }
                uploadUrls[file.absolutePath] = url
            }
            saveCacheUrl(uploadUrls)
            // EmptyState is emitted whether or not every upload succeeded.
            emit(EmptyState.INSTANCE)
        }.flowOn(Dispatchers.IO)
    }

    /**
     * 获取创作详情
     *
     * @param creationId 创作ID
     * @param themeId 主题ID
     * @param categoryId 分类ID
     * @return 创作详情状态
     */
    fun getCreateDetail(creationId: String, themeId: String, categoryId: Int): Flow<PageUiState> = flow<PageUiState> {
        // The same key is used for reading and for saving below, so a detail fetched once is
        // served from cache afterwards.
        val cacheKey = buildCommunityCacheKey(creationId)
        val localState = getLocalCommunityDetail(cacheKey)
        if (localState is CreationDetailState) {
            emit(localState)
            return@flow
        }
        val resp = CommunityRequestManager.getPaintDetail(creationId)
        var empty: PageUiState = EmptyState.INSTANCE
        val detail = resp.data
        // Only a response with data is cached; a missing body records the server message as an
        // exception and emits EmptyState.
        if (detail != null) {
            cacheSource.saveCache(cacheKey, detail)
            empty = CreationDetailState(detail)
        } else {
            FirebasePao.crashRecordException(IllegalStateException(resp.message))
        }
        emit(empty)
    }.flowOn(Dispatchers.IO)

    /**
     * 处理点赞操作，更新各缓存中的点赞状态并通知 UI
     *
     * @param creationId 创作ID
     * @param isLiked 是否点赞
     * @param shouldNotifyUI 是否通知 UI 层
     */
    fun handleLikeAction(creationId: String, isLiked: Boolean, shouldNotifyUI: Boolean = true) {
        var likeNum = -1L
        // Every cached category list is searched, so a creation shown in two categories has its
        // copy in each updated, for example a count of 5 becoming 6 in both on a like.
        for (item in communityDataMap.asSequence().flatMap { it.value }.filter { it.creationId == creationId }) {
            item.isLike = isLiked
            if (isLiked) {
                item.likeCount = item.likeCount + 1
            } else {
                item.likeCount = item.likeCount - 1
            }
            likeNum = item.likeCount
        }
        // The single-item cache is applied last, so when it holds the creation its count is the
        // one sent in the event.
        val extraItem = communityDataExtraMap[creationId]
        if (extraItem != null) {
            extraItem.isLike = isLiked
            if (isLiked) {
                extraItem.likeCount = extraItem.likeCount + 1
            } else {
                extraItem.likeCount = extraItem.likeCount - 1
            }
            likeNum = extraItem.likeCount
        }
        // The event is posted only when the creation was found in a cache. A creation found in no
        // cache notifies nothing.
        if (shouldNotifyUI && likeNum >= 0) {
            KidsRxBus.post(CommunityLikeEvent(creationId, isLiked, likeNum))
        }
        scopeCoroutine.launch {
        }
    }

    /**
     * 加载初始分页数据
     *
     * @param categoryId 分类ID
     * @param forceRefresh 是否强制刷新
     * @return 分页数据状态 Flow
     */
    fun loadInitDataFlow(categoryId: Int, forceRefresh: Boolean): Flow<PagerDataState<ColorCommunityItem>> {
        return flow {
            // Without forceRefresh only the cache is read; an empty cache gives
            // PagerDataState.Empty and no network request is made here.
            val dataList = if (!forceRefresh) {
                loadCommunityCachePageData(categoryId)
            } else {
                requestCommunityPageData(categoryId, isRefresh = true)
            }
            emit(dataList)
        }.flowOn(Dispatchers.IO)
    }

    /**
     * 加载更多数据
     *
     * @param categoryId 分类ID
     * @return 分页数据状态 Flow
     */
    fun loadMoreDataFlow(categoryId: Int): Flow<PagerDataState<ColorCommunityItem>> {
        // The cursor is taken when the flow is built, not when it is collected, from a snapshot
        // copy of the category list.
        val list = communityDataMap[categoryId]?.toList()
        // An absent or empty list, or a last item without a score, falls back to "0", which
        // requests the first page again.
        val start = if (list.isNullOrEmpty()) "0" else list.lastOrNull()?.score ?: "0"

        return flow {
            // 加载社区列表下一页数据
            val response = requestCommunityPageData(categoryId, start)
            emit(response)
        }.flowOn(Dispatchers.IO)
    }

    /**
     * 发布绘画创作
     *
     * 将渲染后的位图上传到服务端。
     *
     * @param themeId 主题ID
     * @param drawId 绘画ID
     * @param renderBitmap 渲染后的位图
     * @param thumb 可为空的附加参数
     * @return 上传状态 Flow
     */
    fun publishPaintCreation(themeId: String, drawId: String, renderBitmap: Bitmap, thumb: String?): Flow<PageUiState> {
        return flow<PageUiState> {
            // 写出到缓存目录下的临时文件
            val localFile = File(cacheDir, "${System.currentTimeMillis()}.jpg")
            // JPEG quality 100 is written to a file named by the current time in milliseconds
            // inside cacheDir.
            localFile.outputStream().use { renderBitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            uploadImage(localFile)
            // 删除上传过的本地文件
            localFile.delete()
            emit(EmptyState.INSTANCE)
        }.flowOn(Dispatchers.IO)
    }

    /**
     * 刷新社区分类数据
     *
     * 主动触发刷新，不走缓存。
     *
     * @param categoryId 分类ID
     * @param isRefresh 是否为刷新操作
     * @return 分页数据状态 Flow
     */
    fun refreshDataFlow(categoryId: Int, isRefresh: Boolean = false): Flow<PagerDataState<ColorCommunityItem>> {
        return flow {
            // 加载社区列表第一页数据
            val response = requestCommunityPageData(categoryId, "0", isRefresh)
            emit(response)
        }.flowOn(Dispatchers.IO)
    }

    /**
     * 上传图片文件到服务端
     *
     * @param pic 待上传的图片文件
     */
    internal suspend fun uploadImage(pic: File): String {
        return suspendCancellableCoroutine<String> { continuation ->

        }
    }

    /**
     * One first-page cache entry per category, overwritten on each refresh.
     */
    private fun buildCacheKey(categoryId: Int): String = "community_first_page_$categoryId"

    /**
     * Detail keys are built from the detail request path plus the creationId parameter.
     */
    internal fun buildCommunityCacheKey(creationId: String): String =
        RequestKeyBuilder.newBuilder().path("/BabyColour/Paint/Detail").param("creationId", creationId).build()

    /**
     * 从服务端请求社区分页数据。
     * 成功时转换为 UI 数据项列表并按创作ID去重，失败时返回错误状态。
     */
    internal suspend fun requestCommunityPageData(
        categoryId: Int,
        new: String = "0",
        isRefresh: Boolean = false,
    ): PagerDataState<ColorCommunityItem> {
        // The second argument is the paging cursor: "0" for the first page or the last item's
        // score for the next one.
        val resp = CommunityRequestManager.getCommunityPageData(categoryId, new)
        val respData = resp.data
            ?: return PagerDataState.Error(IllegalStateException(resp.message))

        // The response is cached before any filtering or deduplication, so the cached page can
        // hold duplicates that loadCommunityCachePageData keeps.
        if (isRefresh) {
            // 重新缓存服务器最原始的数据
            cacheSource.saveCache(buildCacheKey(categoryId = categoryId), respData)
        }
        if (respData.paintList.isEmpty()) {
            return PagerDataState.Empty
        }
        // Items keep server order; a later item whose creationId was already seen is dropped, and
        // null ids count as one value.
        val items: MutableList<ColorCommunityItem> =
            respData.paintList.map { with(DataConvertHelper) { it.toCommunityItem() } }.toMutableList()
        val uniqueItems = ArrayList<ColorCommunityItem>()
        val uniqueCheckerSet = HashSet<String?>()
        for (item in items) {
            if (uniqueCheckerSet.add(item.creationId)) {
                uniqueItems.add(item)
            }
        }
        // This cannot fail on an empty list, because an empty paintList returned above and
        // deduplication keeps at least one item.
        if (isRefresh) {
            uniqueItems.first().itemType = CommunityItemType.RANKING
        }
        // More pages are judged on the size before deduplication, so a full page that had
        // duplicates still reports more even though fewer unique items are returned.
        return PagerDataState.Data(uniqueItems, false, items.size >= ColorMainApiService.DEFAULT_PAGE_SIZE)
    }

    override fun mainTag(): KidsLogTag = KidsLogTag.Community

    override fun subTag(): String = "社区存储库"

}

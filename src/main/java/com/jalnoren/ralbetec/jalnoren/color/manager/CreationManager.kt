/*
 * Keeps a local database copy of the user's published creations in step with the server and serves
 * pages of them as flows of list UI states. Both list flows emit a loading state first, then any
 * cached first page (from the network cache or from the database), then server data.
 * getMergeCreationList reads the database again after syncDataToLocal reports a sync. Like counts
 * for the user's own creations are held in an in-memory map that updateCreationLikeNum checks
 * before it posts a bus event. Image files are copied into the creation directory under new names
 * before the entities that point to them are stored.
 */
package com.jalnoren.ralbetec.jalnoren.color.manager

import com.jalnoren.color.app.AppGlobal
import com.jalnoren.color.color.R
import com.jalnoren.color.net.cache.RequestKeyBuilder
import com.jalnoren.color.utils.FileUtils
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.log.ILog
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.ralbetec.jalnoren.color.api.CommunityRequestManager
import com.jalnoren.ralbetec.jalnoren.color.api.resp.MyPaintsResp
import com.jalnoren.ralbetec.jalnoren.color.dao.ColorDatabase
import com.jalnoren.ralbetec.jalnoren.color.dao.CreationDao
import com.jalnoren.ralbetec.jalnoren.color.dao.batchInsert
import com.jalnoren.ralbetec.jalnoren.color.dao.batchUpdate
import com.jalnoren.ralbetec.jalnoren.color.dao.getImageTupleByKeys
import com.jalnoren.ralbetec.jalnoren.color.dao.getListByKeys
import com.jalnoren.ralbetec.jalnoren.color.dao.getLocalImage
import com.jalnoren.ralbetec.jalnoren.color.dao.getOne
import com.jalnoren.ralbetec.jalnoren.color.dao.getPage
import com.jalnoren.ralbetec.jalnoren.color.dao.insert
import com.jalnoren.ralbetec.jalnoren.color.dao.update
import com.jalnoren.ralbetec.jalnoren.color.dao.updateLikeNum
import com.jalnoren.ralbetec.jalnoren.color.data.bean.CommunityPublishPaintBean
import com.jalnoren.ralbetec.jalnoren.color.data.entity.PublishedCreationEntity
import com.jalnoren.ralbetec.jalnoren.color.data.item.MyPublishedCreationItem
import com.jalnoren.ralbetec.jalnoren.color.data.state.ListDataState
import com.jalnoren.ralbetec.jalnoren.color.data.state.ListEmptyState
import com.jalnoren.ralbetec.jalnoren.color.data.state.ListErrorState
import com.jalnoren.ralbetec.jalnoren.color.data.state.ListLoadingState
import com.jalnoren.ralbetec.jalnoren.color.data.state.ListUiState
import com.jalnoren.ralbetec.jalnoren.color.helper.ThemePathHelper
import com.jalnoren.ralbetec.jalnoren.color.repository.NetCacheSource
import com.jalnoren.ralbetec.jalnoren.color.util.BitmapUtil
import com.jalnoren.ralbetec.jalnoren.color.util.DataConvertHelper.toCreationEntity
import com.jalnoren.ralbetec.jalnoren.color.util.DataConvertHelper.toCreationItem
import com.jalnoren.ralbetec.jalnoren.color.util.DataConvertHelper.toMyPublishedCreationItem
import com.ralbetec.android.base.BBModuleManager
import kotlinx.coroutines.flow.flow
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random

/**
 * 作品管理器
 */
object CreationManager : ILog {

    /**
     * Used both as the server page size and as the local query limit. A page is reported with the
     * second ListDataState argument true only when it is full: 50 rows gives true, 49 gives false.
     */
    private const val PAGE_SIZE = 50

    /**
     * Lazy, so the path helper is only called when the first image is copied.
     */
    private val creationsDir by lazy {
        File(ThemePathHelper.getThemeCreationDir())
    }

    //我的作品针对每个作品存储点赞数，用于记录是否更新
    private val selfCreationLikeNum = ConcurrentHashMap<String, Long>()

    /**
     * Holds the serialized first page of the remote list that getCreationList reads and writes. It
     * is internal, so other code in the module can reach it.
     */
    internal val cacheSource = NetCacheSource()

    /**
     * 将文件存入作品目录
     */
    private fun saveFileToCreationDir(srcPath: String): String? {
        // Each call makes a new file name, so the source file is copied rather than moved or
        // renamed.
        val file = File(creationsDir, BitmapUtil.generateUUIDFilename())

        // If the copy fails, the error is logged and null is returned. Callers then store an
        // entity with no local image instead of failing.
        return try {
            FileUtils.copy(srcPath, file.absolutePath)
            file.absolutePath
        } catch (e: Exception) {
            KidsLogUtil.printStackTrace(e, false)
            null
        }
    }

    /**
     * 同步远端作品列表数据到本地
     * @param map 作品列表
     * @return 同步是否成功，列表为空时返回false
     */
    internal suspend fun syncDataToLocal(map: Map<String, CommunityPublishPaintBean>): Boolean {
        if (map.isEmpty()) return false

        return try {
            val needUpdate = mutableListOf<PublishedCreationEntity>()
            val keys = map.keys

            val existList = getCreationDao().getListByKeys(keys)
            // These are server ids that have no local row. For example, server keys {a, b, c} and
            // local rows {a, c} give {b}.
            val diffIds = keys - existList.map { it.creationId }.toSet()

            existList.forEach { entity ->
                val bean = map[entity.creationId] ?: return@forEach
                // Only remainTime and likeNum are compared and copied. Every other column of an
                // existing row is kept, including its local image.
                if (entity.remainTime != bean.remainTime ||
                    entity.likeNum != bean.likeNum
                ) {
                    val updateId = entity.copy(
                        likeNum = bean.likeNum,
                        remainTime = bean.remainTime
                    )
                    needUpdate.add(updateId)
                }
            }

            //本地需要新增的数据
            val needInsert = mutableListOf<PublishedCreationEntity>()
            for (id in diffIds) {
                val bean = map[id] ?: continue
                // Rows created by a sync get null for both image arguments, because no local files
                // exist for them.
                val newEntity = bean.toCreationEntity(null, null)
                needInsert.add(newEntity)
            }

            //批量更新本地数据
            if (needUpdate.isNotEmpty()) {
                if (KidsAppUtil.isAppTestMode()) {
                    log("作品数据同步到本地，需要更新的数据 => %s", needUpdate.associate { it.creationId to it.likeNum })
                }
                getCreationDao().batchUpdate(needUpdate)
            }
            //批量插入本地数据
            if (needInsert.isNotEmpty()) {
                if (KidsAppUtil.isAppTestMode()) {
                    log("作品数据同步到本地，需要新增的数据 => %s", needInsert.associate { it.creationId to it.likeNum })
                }
                getCreationDao().batchInsert(needInsert)
            }
            // Returns true after any non-empty sync, even when nothing changed. Because of this,
            // getMergeCreationList re-reads the database whenever a remote page with items
            // arrives.
            true
        } catch (e: Exception) {
            KidsLogUtil.printStackTrace(e, false)
            false
        }
    }

    /**
     * 刷新我的作品点赞数据
     */
    internal fun updateSelfCreationLikeNum(creations: List<MyPublishedCreationItem>) {
        // Existing entries are overwritten. Nothing here removes ids that are no longer in the
        // list.
        selfCreationLikeNum.putAll(creations.associate { it.creationId to it.likeNum })
    }


    //--- 以下是针对本地数据的操作 ---

    /**
     * 保存社区作品数据
     * @param creations 作品列表
     * @param localImages 作品本地图片和缩略图
     */
    suspend fun batchSaveCreation(
        creations: List<CommunityPublishPaintBean>,
        localImages: Map<String, Pair<String, String>>,
    ) {
        try {
            val needInsert = mutableListOf<PublishedCreationEntity>()
            for (bean in creations) {
                // Beans whose coverUrl has no entry in localImages are skipped. For the rest, the
                // pair's first path is stored as given and the second path is copied into the
                // creation directory.
                val imagePaths = localImages[bean.coverUrl] ?: continue

                val entity = bean.toCreationEntity(
                    drawId = imagePaths.first,
                    localImage = saveFileToCreationDir(imagePaths.second)
                )
                needInsert.add(entity)
            }

            // Called even when every bean was skipped and the list is empty.
            getCreationDao().batchInsert(needInsert)
        } catch (e: Exception) {
            KidsLogUtil.printStackTrace(e, false)
        }
    }

    /**
     * 判断id作品是否存在
     * @param creationId ID
     */
    suspend fun checkCreationExists(creationId: String): Boolean {
        return try {
            getCreationDao().getOne(creationId) != null
        } catch (e: Exception) {
            KidsLogUtil.printStackTrace(e, false)
            false
        }
    }

    /**
     * 获取作品实体数据
     * @param creationId 作品ID
     */
    suspend fun getCreationEntity(creationId: String): PublishedCreationEntity? {
        return try {
            getCreationDao().getOne(creationId)
        } catch (e: Exception) {
            KidsLogUtil.printStackTrace(e, false)
            null
        }
    }

    /**
     * 获取作品本地图片
     * @param creationId 作品ID
     */
    suspend fun getCreationLocalImage(creationId: String): String? {
        return try {
            val localImage = getCreationDao().getLocalImage(creationId)
            // A path can be stored in the database while its file is gone; in that case the method
            // returns null.
            if (FileUtils.isFileExists(localImage)) {
                localImage
            } else {
                null
            }
        } catch (e: Exception) {
            KidsLogUtil.printStackTrace(e, false)
            null
        }
    }

    /**
     * 按作品bean数据进行保存
     * @param creation 作品bean实体
     * @param localThumbnail 作品缩略图
     * @param localImage 作品图片
     */
    suspend fun saveCreation(
        creation: CommunityPublishPaintBean,
        localThumbnail: String,
        localImage: String,
    ) {
        try {
            // Only localImage is copied. localThumbnail is passed as given in the first position,
            // the one batchSaveCreation names drawId.
            val saveImage = saveFileToCreationDir(localImage)
            val entity = creation.toCreationEntity(localThumbnail, saveImage)
            getCreationDao().insert(entity)
        } catch (e: Exception) {
            KidsLogUtil.printStackTrace(e, false)
        }
    }

    /**
     * 更新作品静态数据
     * @param creation 作品实体
     */
    suspend fun updateCreationEntity(creation: PublishedCreationEntity) {
        try {
            getCreationDao().update(creation)
        } catch (e: Exception) {
            KidsLogUtil.printStackTrace(e, false)
        }
    }

    /**
     * 更新作品点赞信息
     * @param id 需要更新的作品ID
     * @param newLikeNum 新的点赞数
     * @return 是否为自己的作品，不是返回false
     */
    suspend fun updateCreationLikeNum(id: String, newLikeNum: Long): Boolean {
        // Being in the map is what marks an id as the user's own; the map is filled by
        // updateSelfCreationLikeNum. The event is posted only when the count changes: a stored 5
        // with a new 5 posts nothing, and a new 6 posts.
        val isSelfCreation = if (selfCreationLikeNum.containsKey(id)) {
            val oldValue = selfCreationLikeNum[id]
            selfCreationLikeNum[id] = newLikeNum
            if (oldValue == null || oldValue != newLikeNum) {
                KidsRxBus.post(KidsEvent.COMMUNITY_ITEM_LIKE_CHANGED, id)
            }
            true
        } else {
            false
        }

        try {
            // The database row is updated whether or not the creation is the user's own. A failure
            // here does not change the return value.
            getCreationDao().updateLikeNum(id, newLikeNum)
        } catch (e: Exception) {
            KidsLogUtil.printStackTrace(e, false)
        }

        return isSelfCreation
    }

    /**
     * 直接获取数据库dao
     */
    internal fun getCreationDao(): CreationDao {
        // Asks ColorDatabase for the DAO on every call; nothing is cached in this object.
        return ColorDatabase.get().creationDao()
    }


    /**
     * 【远端】获取作品列表数据
     * @param page 需要获取的页码
     * @return 列表数据
     */
    fun getCreationList(page: Int) = flow<ListUiState<*>> {
        emit(ListLoadingState.INSTANCE)

        // The key includes both paging parameters, so each page would have its own key. Only page
        // 1 is ever read or written.
        val cacheKey = RequestKeyBuilder.newBuilder()
            .path("/BabyColour/Paint/MyPaints")
            .param("pageIndex", "$page")
            .param("pageSize", "$PAGE_SIZE")
            .build()

        var hasCache = false
        // For page 1, the cached response is joined with local image paths by creation id and
        // emitted with the third argument true, before any network call is made.
        if (page == 1) {
            try {
                cacheSource.loadCache<MyPaintsResp>(cacheKey, MyPaintsResp::class.java)
                    .getOrNull()?.let { cacheData ->
                        val localImages =
                            getCreationDao().getImageTupleByKeys(cacheData.paints.map { it.id }.toSet())
                                .associate { it.creationId to it.localImage }
                        val assembleList = cacheData.paints.map {
                            it.toMyPublishedCreationItem(localImages[it.id])
                        }
                        emit(ListDataState(assembleList, false, true))
                        hasCache = true
                    }
            } catch (e: Exception) {
                KidsLogUtil.printStackTrace(e, false)
            }
        }

        // When cached data was emitted, the request is still attempted while offline. If it fails,
        // a ListErrorState follows the cached list.
        if (!KidsNetUtil.isConnect() && !hasCache) {
            emit(ListErrorState(BBModuleManager.getContext().getString(R.string.color_mvp_net_error)))
            return@flow
        }

        var originList = mapOf<String, CommunityPublishPaintBean>()
        try {
            // The server page index is zero-based, so page 1 is requested as index 0, while the
            // cache key keeps the one-based page.
            val resp = CommunityRequestManager.requestMyPaints(page - 1, PAGE_SIZE)
            originList = resp.paints.associateBy { it.id }
            val localImages =
                getCreationDao().getImageTupleByKeys(originList.keys).associate { it.creationId to it.localImage }
            val assembleList = resp.paints.map {
                it.toMyPublishedCreationItem(localImages[it.id])
            }

            // 测试配置，开启数据差异测试
            if (KidsAppUtil.isAppTestMode() && AppGlobal.get(
                    AppGlobal.Key.DebugDiffLikeNum,
                    false
                )
            ) {
                // Test-only option that adds a random 1 to 999 to each emitted likeNum. The
                // bug-free originList that is later synced is not changed.
                emit(ListDataState(assembleList.map { item ->
                    item.copy(likeNum = item.likeNum + Random.nextInt(
                        1,
                        1000
                    ))
                }, assembleList.size == PAGE_SIZE))
            } else {
                emit(ListDataState(assembleList, assembleList.size == PAGE_SIZE))
            }

            //第一页数据的时候才进行缓存
            if (page == 1) {
                // The raw response is cached only after its list has been emitted without an
                // exception.
                cacheSource.saveCache(cacheKey, resp)
            }
        } catch (e: Exception) {
            KidsLogUtil.printStackTrace(e, false)
            emit(ListErrorState(e.message ?: "error"))
        }

        // Also runs after a failed request. In that case originList is still empty, so the sync
        // returns false at once.
        syncDataToLocal(originList)
    }

    /**
     * For the user's own creations, returns the in-memory count; otherwise returns the given
     * fallback.
     */
    fun getLikeNumOrElse(creationId: String, likeNum: Long): Long {
        return selfCreationLikeNum[creationId] ?: likeNum
    }

    /**
     * 获取综合后的作品数据
     */
    fun getMergeCreationList(page: Int) = flow<ListUiState<*>> {
        emit(ListLoadingState.INSTANCE)

        //先获取本地数据
        var hasCache = false
        try {
            if (page == 1) {
                // The offset is PAGE_SIZE * (page - 1), which is 0 for page 1. Only page 1 is read
                // before the network call.
                val entities = getCreationDao().getPage(PAGE_SIZE, PAGE_SIZE * (page - 1))
                if (entities.isNotEmpty()) {
                    hasCache = true
                    val list = entities.map { it.toCreationItem() }
                    emit(ListDataState(list, entities.size == PAGE_SIZE, true))
                    // Fills the own-creation map, so that later calls to updateCreationLikeNum
                    // treat these ids as the user's own.
                    updateSelfCreationLikeNum(list)
                    if (KidsAppUtil.isAppTestMode()) {
                        log("本地缓存作品数据 => %s", entities.associate { it.creationId to it.likeNum })
                    }
                }
            }
        } catch (e: Exception) {
            KidsLogUtil.printStackTrace(e, false)
        }

        // Offline with nothing local shown: report the network error and stop, because there is
        // nothing to merge.
        if (!KidsNetUtil.isConnect() && !hasCache) {
            emit(ListErrorState(BBModuleManager.getContext().getString(R.string.color_mvp_net_error)))
            return@flow
        }

        //再获取远端数据
        var needUpdate = false
        try {
            val resp = CommunityRequestManager.requestMyPaints(page - 1, PAGE_SIZE)
            // needUpdate stays false when the page is empty or the sync throws. In those cases the
            // re-read below is skipped.
            needUpdate = syncDataToLocal(resp.paints.associateBy { it.id })
            // An empty remote page shows the empty state only when no local page was already
            // shown.
            if (resp.paints.isEmpty() && !hasCache) emit(ListEmptyState.INSTANCE)
        } catch (e: Exception) {
            KidsLogUtil.printStackTrace(e, false)
            // When a local page was already shown, a failed request leaves that list on screen
            // without an error state.
            if (!hasCache) emit(ListErrorState(e.message ?: "error"))
        }

        //本地数据不需要更新，直接结束
        if (!needUpdate) {
            log("不需要同步数据到本地，结束")
            return@flow
        }
        //重新获取本地数据
        try {
            // For page 2 this is offset 50 and limit 50. For any page after the first, this
            // re-read is the only source of data.
            val entities = getCreationDao().getPage(PAGE_SIZE, PAGE_SIZE * (page - 1))
            if (entities.isNotEmpty()) {
                if (KidsAppUtil.isAppTestMode()) {
                    log("重新获取本地缓存作品数据 => %s", entities.associate { it.creationId to it.likeNum })
                }
                // Full page means possibly more, the same as the size check in the first local
                // read.
                val isEnd = entities.size == PAGE_SIZE
                val list = entities.map { it.toCreationItem() }
                updateSelfCreationLikeNum(list)
                if (KidsAppUtil.isAppTestMode() &&
                    AppGlobal.get(
                        AppGlobal.Key.DebugDiffLikeNum,
                        false
                    )
                ) {
                    // The same test-only random like increase as in getCreationList. It affects
                    // only the emitted items; the map and the database keep the real counts.
                    emit(ListDataState(list.map { item ->
                        item.copy(likeNum = item.likeNum + Random.nextInt(
                            1,
                            1000
                        ))
                    }, isEnd))
                } else {
                    emit(ListDataState(list, isEnd))
                }
            } else {
                // The sync succeeded but the page is still empty, for example when the offset is
                // past the last stored row.
                emit(ListEmptyState.INSTANCE)
            }
        } catch (e: Exception) {
            // A failed re-read is swallowed when a local page was already shown; otherwise it
            // becomes an error state.
            if (!hasCache) emit(ListErrorState(e.message ?: "error"))
        }
    }

    //--- 日志配置 ---

    override fun subTag() = "作品"

    override fun mainTag() = KidsLogTag.Community
}

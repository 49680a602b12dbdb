/*
 * Keeps an in-memory map from theme ID to ThemeRecordBean, filled from key-value storage by
 * initThemeDrawRecords, and writes the whole map back under SpKeyColor.ThemeRecordMap after
 * changes. Save, sticker, creation and clean methods fetch a theme's record through
 * loadImageDrawInfo, replace the canvasPreviewList entry with the matching drawId by a copy, then
 * persist the map. The full detail of each drawing is stored separately under CanvasDrawDetail,
 * keyed by drawId. Read methods turn preview entries into DrawCreationItem objects sized to the
 * main grid column, and findRecentUnCompleteRecord picks the newest unfinished drawing outside the
 * push-notified theme list.
 */
package com.jalnoren.ralbetec.jalnoren.color.core.manager

import android.text.TextUtils
import com.jalnoren.color.utils.FileUtils
import com.jalnoren.color.utils.KidsGsonUtil
import com.jalnoren.utils.KidsUIUtil
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.ThemeSaveEvent
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.color.utils.sp.delete
import com.jalnoren.color.utils.sp.mmkvCoroutineContext
import com.jalnoren.ralbetec.jalnoren.color.core.bean.CanvasPreviewRecordBean
import com.jalnoren.ralbetec.jalnoren.color.core.bean.CanvasRecordBean
import com.jalnoren.ralbetec.jalnoren.color.core.bean.ThemeRecordBean
import com.jalnoren.ralbetec.jalnoren.color.data.item.DrawCreationItem
import com.jalnoren.ralbetec.jalnoren.color.data.sp.EMPTY_CANVAS_RECORD_BEAN
import com.jalnoren.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.jalnoren.ralbetec.jalnoren.color.helper.ThemeDataHelper
import com.jalnoren.ralbetec.jalnoren.color.helper.ThemePathHelper
import com.jalnoren.ralbetec.jalnoren.color.util.BitmapUtil
import com.jalnoren.ralbetec.jalnoren.color.util.getPx
import com.jalnoren.ralbetec.jalnoren.color.util.ui.MainThemeListHelper
import com.jalnoren.utils.thread.KidsThreadUtil
import com.google.gson.reflect.TypeToken
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.jvm.JvmStatic

/**
 * 涂色绘制记录管理类
 */
class DrawRecordManager {

    /**
     * Set to true once initThemeDrawRecords has merged the stored records, after which that method
     * returns at once.
     */
    private var hasInitData = false

    companion object {
        /**
         * Shared single instance, created on first access; Kotlin's default lazy creates it only
         * once even under concurrent access, so every caller works on the same cache.
         */
        @JvmStatic
        val instance: DrawRecordManager by lazy {
            DrawRecordManager()
        }
    }

    /**
     * Serializes appendPushThemeId so that two concurrent calls cannot both read the old list and
     * each overwrite the other's appended ID; no other method here takes this lock.
     */
    private val mutex = Mutex()
    /**
     * 所有的图片绘制记录
     */
    private val imageRecordCacheMap: MutableMap<String, ThemeRecordBean> by lazy {
        // A ConcurrentHashMap, so entries can be read and replaced from several threads. The
        // ThemeRecordBean values and their preview lists are changed in place by the methods
        // below, and each save copies the whole map into a HashMap first.
        ConcurrentHashMap<String, ThemeRecordBean>()
    }

    /**
     * 添加推送通知的主题ID
     */
    suspend fun appendPushThemeId(themeId: String) {
        // The read, the check and the write all happen under the lock. The read and the write each
        // run on mmkvCoroutineContext. findRecentUnCompleteRecord reads this same key to exclude
        // these themes.
        mutex.withLock {
            val pushThemeIds: List<String> = withContext(mmkvCoroutineContext) {
                KidsSpUtil.get(
                    SpKeyColor.PushNotifyThemeIds,
                    object : TypeToken<List<String>>() {}.type
                )
            }
            // Duplicates are skipped: adding "a" to ["a", "b"] writes nothing, while adding "c"
            // writes ["a", "b", "c"].
            if (pushThemeIds.contains(themeId).not()) {
                // 如果记录里没有，则追加记录
                val newPushThemeIds = pushThemeIds + themeId
                withContext(mmkvCoroutineContext) {
                    KidsSpUtil.set(SpKeyColor.PushNotifyThemeIds, newPushThemeIds)
                }
            }
        }
    }

    /**
     * 更新预览图记录
     */
    fun handleSaveDrawRecord(themeId: String, drawBean: CanvasRecordBean, previewPath: String) {
        // Uses the cached record when there is one, otherwise a new empty record that is put into
        // the map further down.
        val currentDrawInfo = loadImageDrawInfo(themeId)
        if (currentDrawInfo.canvasPreviewList.isNotEmpty()) {
            // Used only when no entry has this drawId; a matching entry replaces it in the loop.
            var targetRecord = CanvasPreviewRecordBean(drawBean.drawId, previewPath, System.currentTimeMillis(), progress = drawBean.progress) // 临时的
            var index = -1
            for (i in currentDrawInfo.canvasPreviewList.indices) {
                if (TextUtils.equals(
                        currentDrawInfo.canvasPreviewList[i].drawId,
                        drawBean.drawId
                    )
                ) {
                    index = i
                    targetRecord = currentDrawInfo.canvasPreviewList[i]
                    break
                }
            }

            // Only a matched existing entry has its old preview file removed from disk, and an
            // empty old path skips the removal.
            if(index != -1 && !TextUtils.isEmpty(targetRecord.previewPath)){
                val file = File(targetRecord.previewPath)
                if(file.exists()){
                    file.delete()
                }
            }

            // The copy keeps the matched entry's other fields but clears stickerPreviewPath, so a
            // sticker preview taken from an older state of the drawing is dropped.
            val realRecord = targetRecord.copy(previewPath = previewPath, lastUpdateTime = System.currentTimeMillis(), stickerPreviewPath = null, progress = drawBean.progress)

            // New drawings go to the front: with entries [A, B], saving a new C gives [C, A, B].
            // Existing entries keep their index.
            if (index == -1) {
                currentDrawInfo.canvasPreviewList.add(0, realRecord)
            } else {
                currentDrawInfo.canvasPreviewList[index] = realRecord
            }
        } else {
            // An empty list simply receives its first entry.
            currentDrawInfo.canvasPreviewList.add(CanvasPreviewRecordBean(drawBean.drawId, previewPath, System.currentTimeMillis(), progress = drawBean.progress))
        }
        // Needed when the record was freshly built by loadImageDrawInfo, which does not add it to
        // the map.
        imageRecordCacheMap[themeId] = currentDrawInfo
        // 保存本次绘制路径记录
        KidsSpUtil.set(SpKeyColor.CanvasDrawDetail, drawBean.drawId, drawBean)
        // The stroke detail is written first, then the full theme map, both on the calling thread.
        KidsSpUtil.set(SpKeyColor.ThemeRecordMap, HashMap(imageRecordCacheMap))
        // 存本地记录
        ThemeDataHelper.setLastUpdateThemeId(themeId)
        // The flag is true when the drawing has any paint records or hasClearOrRevoke is set.
        KidsRxBus.post(
            ThemeSaveEvent(
                themeId,
                drawBean.paintRecordList.isNotEmpty() || drawBean.hasClearOrRevoke
            )
        )
    }

    /**
     * 保存贴纸预览图及相框路径
     */
    suspend fun handleSaveSticker(
        themeId: String,
        drawId: String,
        stickerPreViewPath: String,
        photoFrameBgSvgPath: String?
    ) {
        // Only updates an existing entry. If no entry has this drawId, nothing is written and no
        // event is posted. A record built fresh by loadImageDrawInfo is not put into the map.
        val currentDrawInfo = loadImageDrawInfo(themeId)
        val size = currentDrawInfo.canvasPreviewList.size
        for (index in 0 until size) {
            val item = currentDrawInfo.canvasPreviewList.getOrNull(index) ?: continue
            if (item.drawId == drawId) {
                val newItem = item.copy(
                    stickerPreviewPath = stickerPreViewPath,
                    photoFramePath = photoFrameBgSvgPath
                )
                currentDrawInfo.canvasPreviewList[index] = newItem
                // The event is posted before the map is written, with its flag fixed at true.
                KidsRxBus.post(ThemeSaveEvent(themeId, true))
                // 将整个themeId绘制缓存记录保存
                val jsonThemeRecordJson = KidsGsonUtil.toJson(HashMap<String, ThemeRecordBean>(imageRecordCacheMap))
                withContext(mmkvCoroutineContext){
                    KidsSpUtil.set(SpKeyColor.ThemeRecordMap, jsonThemeRecordJson)
                }
                // Stops at the first entry with this drawId.
                break
            }
        }
    }

    /**
     * 初始化绘制记录数据，仅执行一次
     */
    fun initThemeDrawRecords() {
        if (hasInitData) {
            return
        }
        // putAll lays the stored map over whatever is already cached, so for the same theme ID the
        // stored value replaces the in-memory one.
        val tempMap: HashMap<String, ThemeRecordBean> = KidsSpUtil.get(
            SpKeyColor.ThemeRecordMap,
            object : TypeToken<HashMap<String, ThemeRecordBean>>() {}.type
        )
        if (tempMap.isNotEmpty()) {
            imageRecordCacheMap.putAll(tempMap)
        }
        // Set even when storage held nothing, so later calls do not read storage again.
        hasInitData = true
    }

    /**
     * Returns the stored detail for drawId. When the lookup equals EMPTY_CANVAS_RECORD_BEAN, it
     * returns a new bean stamped with the current time as createTime.
     */
    suspend fun loadAndCreateDrawDetailWithDrawId(drawId: String): CanvasRecordBean{
        val record: CanvasRecordBean = withContext(mmkvCoroutineContext){
            KidsSpUtil.get(
                SpKeyColor.CanvasDrawDetail,
                drawId,
                object : TypeToken<CanvasRecordBean>() {}.type
            )
        }
        return if (record == EMPTY_CANVAS_RECORD_BEAN) {
            // Nothing is written here. Within this class, CanvasDrawDetail is written only by
            // handleSaveDrawRecord and onlySaveDrawDetail.
            CanvasRecordBean(drawId, createTime = System.currentTimeMillis())
        } else {
            record
        }
    }

    /**
     * Writes the detail for record.drawId as a JSON string. It leaves the theme map alone and
     * posts no event, so preview entries and listeners see no change.
     */
    suspend fun onlySaveDrawDetail(record: CanvasRecordBean){
        val json = KidsGsonUtil.toJson(record)
        withContext(mmkvCoroutineContext) {
            KidsSpUtil.set(SpKeyColor.CanvasDrawDetail, record.drawId, json)
        }
    }

    /**
     * 获取绘制记录集合
     */
    fun getDrawRecord(themeId: String): ThemeRecordBean? {
        // Returns null when the theme has no cached record, whereas loadImageDrawInfo returns an
        // empty one.
        return imageRecordCacheMap[themeId]
    }

    fun loadImageDrawInfo(themeId: String): ThemeRecordBean {
        // An unknown theme gets a new empty record that is not inserted into the map. Changes to
        // it are lost unless a caller stores it, as handleSaveDrawRecord does.
        return imageRecordCacheMap[themeId] ?: ThemeRecordBean(themeId, mutableListOf())
    }

    /**
     * 根据当前的themeId和drawId获取对应的实体
     */
    fun getCanvasDrawRecord(themeId: String, drawId: String): CanvasPreviewRecordBean? {
        val drawRecord = loadImageDrawInfo(themeId)
        return drawRecord.findPreviewRecord(drawId)
    }

    /**
     * 保存时间线中各个item创作展示中的宽，高，分类
     */
    fun saveCreation(themeId: String, drawId: String, creationPath: String, width: Int, height: Int, category: Int){
        // Stores the creation path, and saves its width, height and category as strings in extra.
        // Any existing extra is copied, so other keys survive. getCreationItemList and
        // getCreationItem read these values back with toIntOrNull.
        val currentDrawInfo = loadImageDrawInfo(themeId)
        val size = currentDrawInfo.canvasPreviewList.size
        for (index in 0 until size) {
            val item = currentDrawInfo.canvasPreviewList.getOrNull(index) ?: continue
            if (item.drawId == drawId) {
                val newExtra = item.extra?.toMutableMap() ?: mutableMapOf()
                newExtra["creation_width"] = width.toString()
                newExtra["creation_height"] = height.toString()
                newExtra["creation_category"] = category.toString()
                val newItem = item.copy(
                    creationPath = creationPath,
                    extra = newExtra
                )
                currentDrawInfo.canvasPreviewList[index] = newItem
                // 将整个themeId绘制缓存记录保存
                KidsSpUtil.set(SpKeyColor.ThemeRecordMap, KidsGsonUtil.toJson(HashMap<String, ThemeRecordBean>(imageRecordCacheMap)))
            }
        }
    }

    /**
     * 获取时间线中创作展示中的数据
     */
    fun getCreationItemList(): MutableList<DrawCreationItem>{
        var result = mutableListOf<DrawCreationItem>()
        val columnCount = MainThemeListHelper.getMainColumnCount()
        // Column width is the window width minus a 20 margin, divided by the column count, and the
        // item then loses 28 more. For example, with a window of 1080, getPx giving 60 and 84, and
        // 2 columns: (1080 − 60) / 2 = 510, and the visible width is 426.
        val itemWidth = (KidsUIUtil.getWindowWidth() - 20.getPx()) / columnCount
        val visibleItemWidth = itemWidth - 28.getPx()
        // This stored flag decides whether entries without a creation path but with a sticker
        // preview are also listed.
        val hasNewCreationModeFirst: Boolean = KidsSpUtil.get(
            SpKeyColor.OldCreationCache,
            object : TypeToken<Boolean>() {}.type
        )

        // Iterates the live ConcurrentHashMap, whose iterators do not throw when other threads
        // change it during the loop.
        val totalRecords = imageRecordCacheMap
        totalRecords.forEach { recordEntry ->
            // 每个主题查询所有的绘制记录信息
            val themeId = recordEntry.key
            val themeRecord = recordEntry.value
            themeRecord.canvasPreviewList.forEach { item ->
                if(item.creationPath.isNullOrEmpty().not()){
                    // Missing or unreadable sizes fall back to the visible width, which gives a
                    // square. A stored 800×400 gives a ratio of 2.0, so with a visible width of
                    // 426 the height is 213.
                    val width = (item.extra ?: emptyMap())["creation_width"]?.toIntOrNull() ?: visibleItemWidth
                    val height = (item.extra ?: emptyMap())["creation_height"]?.toIntOrNull() ?: visibleItemWidth
                    val category = (item.extra ?: emptyMap())["creation_category"]?.toIntOrNull() ?: 0
                    val ratio = width.toFloat() / height
                    val visibleItemHeight = (visibleItemWidth / ratio).toInt()
                    val creationItem = DrawCreationItem(
                        category,
                        themeId,
                        item.drawId,
                        item.creationPath!!,
                        visibleItemWidth,
                        visibleItemHeight,
                        item.lastUpdateTime
                    )
                    result.add(creationItem)
                }else if (hasNewCreationModeFirst) {
                    //只需要进入一次该逻辑
                    val hasPublished: Boolean =
                        KidsSpUtil.get(SpKeyColor.ThemePublishDrawId, item.drawId)
                    val stickerPreviewPath = item.stickerPreviewPath
                    if (!hasPublished && stickerPreviewPath != null && File(
                            stickerPreviewPath
                        ).exists()
                    ) {
                        //判断下是否已经发表过代表是用户是否删除过改创作，没有删除过的创作需要显示
                        val categories = ThemeDataHelper.getThemeInCategories(themeId)
                        // Category falls back to 0 when the theme belongs to no category.
                        val category = categories.firstOrNull() ?: 0
                        // Width and height come from the sticker image file itself, so the item
                        // keeps that image's aspect ratio.
                        val wh = BitmapUtil.getBitmapFileWH(stickerPreviewPath)
                        val ratio = wh.first.toFloat() / wh.second
                        val visibleItemHeight = (visibleItemWidth / ratio).toInt()
                        // These items are marked isCreationType = false and carry the entry's
                        // photo frame path.
                        result.add(
                            DrawCreationItem(
                                category,
                                themeId,
                                item.drawId,
                                stickerPreviewPath,
                                visibleItemWidth,
                                visibleItemHeight,
                                item.lastUpdateTime,
                                isCreationType = false,
                                photoFramePath = item.photoFramePath
                            )
                        )
                    }

                }
            }
        }
        // The list is in map iteration order; nothing here sorts it by time.
        return result
    }

    /**
     * 查找时间线中相对最近未完成的记录，其中过滤黑名单中的主题
     */
    suspend fun findRecentUnCompleteRecord(): Pair<String, CanvasPreviewRecordBean>? = withContext(Dispatchers.Default){
        // The theme IDs added by appendPushThemeId serve as the exclusion list.
        val blackThemeIdList: List<String> = withContext(mmkvCoroutineContext) {
            KidsSpUtil.get(
                SpKeyColor.PushNotifyThemeIds,
                object : TypeToken<List<String>>() {}.type
            )
        }
        // Loads the cache only if it is empty. Once hasInitData is set, this call returns without
        // reading storage.
        if(imageRecordCacheMap.isEmpty()){
            initThemeDrawRecords()
        }
        // Each remaining theme contributes at most one pair, taken from getUnCompleteRecord. Pairs
        // are sorted newest lastUpdateTime first, so update times of 100 and 250 return the pair
        // with 250.
        val listResult = imageRecordCacheMap.values.filter {
            blackThemeIdList.contains(it.themId).not()
        }.mapNotNull {
            val firstItem = it.getUnCompleteRecord() ?: return@mapNotNull null
            return@mapNotNull Pair(it.themId, firstItem)
        }.sortedByDescending { it.second.lastUpdateTime }
        KidsLogUtil.d(KidsLogTag.DrawColor, "最近未完成的记录：%s", listResult)
        // Returns null when every theme is excluded or none has an unfinished record.
        return@withContext if(listResult.isEmpty()){
            null
        } else{
            listResult.first()
        }
    }

    /**
     * 清除该主题下的一条创作并返回其路径；批量清除可以使用{@link batchCleanCreation}
     */
    fun cleanCreation(themeId: String, drawId: String): String? {
        // Clears only creationPath and keeps the preview entry and the drawing. The old path,
        // which may be null, is returned so the caller can handle the file. If no entry matches,
        // the method returns null and writes nothing.
        val currentDrawInfo = loadImageDrawInfo(themeId)
        val size = currentDrawInfo.canvasPreviewList.size
        for (index in 0 until size) {
            val item = currentDrawInfo.canvasPreviewList[index]
            if (item.drawId == drawId) {
                val newItem = item.copy(
                    creationPath = null
                )
                currentDrawInfo.canvasPreviewList[index] = newItem
                // 将整个themeId绘制缓存记录保存
                val jsonThemeRecordJson = KidsGsonUtil.toJson(HashMap<String, ThemeRecordBean>(imageRecordCacheMap))
                KidsSpUtil.set(SpKeyColor.ThemeRecordMap, jsonThemeRecordJson)
                return item.creationPath
            }
        }
        return null
    }

    /**
     * 批量清除创作，返回被清除的创作路径
     */
    fun batchCleanCreation(pairList: List<Pair<String, String>>): MutableList<String>{
        // The map is written once at the end, and only if at least one non-null path was cleared.
        // An entry whose creationPath was already null is still copied but adds nothing to the
        // list.
        val pathList = mutableListOf<String>()
        pairList.forEach { (themeId, drawId) ->
            val currentDrawInfo = loadImageDrawInfo(themeId)
            val size = currentDrawInfo.canvasPreviewList.size
            for (index in 0 until size) {
                val item = currentDrawInfo.canvasPreviewList[index]
                if (item.drawId == drawId) {
                    val newItem = item.copy(
                        creationPath = null
                    )
                    currentDrawInfo.canvasPreviewList[index] = newItem
                    item.creationPath?.run {
                        pathList.add(this)
                    }
                    // Only the first entry matching each pair is cleared.
                    break
                }
            }
        }
        if (pathList.isNotEmpty()) {
            // 将整个themeId绘制缓存记录保存
            val jsonThemeRecordJson = KidsGsonUtil.toJson(HashMap<String, ThemeRecordBean>(imageRecordCacheMap))
            KidsSpUtil.set(SpKeyColor.ThemeRecordMap, jsonThemeRecordJson)
        }
        return pathList
    }

    /**
     * 获取创作的item
     */
    fun getCreationItem(themeId: String, drawId: String): DrawCreationItem?{
        // Same sizing as getCreationItemList, for a single entry. It returns null when the entry
        // is missing or has no creation path.
        val currentDrawInfo = loadImageDrawInfo(themeId)
        val item = currentDrawInfo.findPreviewRecord(drawId) ?: return null
        if(item.creationPath.isNullOrEmpty()){
            return null
        }
        val columnCount = MainThemeListHelper.getMainColumnCount()
        val itemWidth = (KidsUIUtil.getWindowWidth() - 20.getPx()) / columnCount
        val visibleItemWidth = itemWidth - 28.getPx()

        val width = (item.extra ?: emptyMap())["creation_width"]?.toIntOrNull() ?: visibleItemWidth
        val height = (item.extra ?: emptyMap())["creation_height"]?.toIntOrNull() ?: visibleItemWidth
        val category = (item.extra ?: emptyMap())["creation_category"]?.toIntOrNull() ?: 0
        val ratio = width.toFloat() / height
        val visibleItemHeight = (visibleItemWidth / ratio).toInt()
        val creationItem = DrawCreationItem(
            category,
            themeId,
            item.drawId,
            item.creationPath,
            visibleItemWidth,
            visibleItemHeight,
            item.lastUpdateTime
        )
        return creationItem
    }

    /**
     * 获取录制过作品的总数
     */
    fun getTotalRecordCount(): Int{
        // Counts preview entries across all themes, including those without a creation path:
        // themes with 2 and 3 entries give 5.
        val totalRecordCount = mutableListOf<CanvasPreviewRecordBean>()
        imageRecordCacheMap.values.forEach { record ->
            totalRecordCount.addAll(record.canvasPreviewList)
        }
        return totalRecordCount.count()
    }


    /**
     * 删除相关的一条或多条记录
     * @param deleteCurrentDrawPath 随主题保存事件一同通知出去的标记
     */
    fun deleteDrawRecord(
        themeId: String,
        selectRecordBean: CanvasPreviewRecordBean,
        deleteCurrentDrawPath: Boolean
    ) {
        // Deletes the stored detail first, then the entry in the cached record, then writes the
        // map. For a theme that is not cached, only the detail goes, and the map is rewritten
        // unchanged.
        SpKeyColor.CanvasDrawDetail.delete(selectRecordBean.drawId)
        imageRecordCacheMap[themeId]?.deleteRecord(selectRecordBean.drawId)
        KidsSpUtil.set(SpKeyColor.ThemeRecordMap, HashMap(imageRecordCacheMap))
        // 通知外界相关主题当前的主题进度及绘制状态
        KidsRxBus.post(ThemeSaveEvent(themeId, deleteCurrentDrawPath))
        // The preview image and every file in the drawing's folder are deleted on a background
        // thread. That work can finish after this method returns and after the event has been
        // posted.
        KidsThreadUtil.executeMore({
            // 删除缩略图
            FileUtils.delete(selectRecordBean.previewPath)
            // 删除目录下的所有文件
            FileUtils.deleteAllInDir(
                ThemePathHelper.getThemeDiyPath(
                    themeId,
                    selectRecordBean.drawId
                )
            )
        }, "DeleteDrawRecord")
    }

}

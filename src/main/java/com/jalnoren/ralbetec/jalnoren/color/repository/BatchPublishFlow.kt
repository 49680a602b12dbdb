/*
 * Publishes several local creations to the community in one batch. It emits loading, reuses each
 * item's cached upload URL or uploads its image file, builds one request per item, then sends all
 * requests in one call. When the gathering loop throws or the server rejects the batch, it emits
 * an error and passes the drawId-to-URL map to saveCacheUrl so a retry can skip uploads. On
 * success it marks drawIds published, queues converted items in a shared list, posts a refresh
 * event and emits success. It then resets timers, logs analytics and deletes cached URLs and image
 * files.
 */
package com.jalnoren.ralbetec.jalnoren.color.repository

import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint
import com.jalnoren.color.managers.UserManager
import com.jalnoren.color.net.ApiExceptionHandler
import com.jalnoren.color.utils.FileUtils
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.color.utils.sp.delete
import com.jalnoren.ralbetec.jalnoren.color.api.CommunityRequestManager
import com.jalnoren.ralbetec.jalnoren.color.api.req.CreationPublishReq
import com.jalnoren.ralbetec.jalnoren.color.core.manager.DrawRecordManager
import com.jalnoren.ralbetec.jalnoren.color.data.event.BatchCreationPublishEvent
import com.jalnoren.ralbetec.jalnoren.color.data.item.DrawCreationItem
import com.jalnoren.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.jalnoren.ralbetec.jalnoren.color.data.state.ErrorState
import com.jalnoren.ralbetec.jalnoren.color.data.state.LoadingState
import com.jalnoren.ralbetec.jalnoren.color.data.state.PageUiState
import com.jalnoren.ralbetec.jalnoren.color.data.state.SuccessState
import com.jalnoren.ralbetec.jalnoren.color.manager.CreationManager
import com.jalnoren.ralbetec.jalnoren.color.util.BitmapUtil
import com.jalnoren.ralbetec.jalnoren.color.util.DataConvertHelper
import com.jalnoren.ralbetec.jalnoren.color.util.PaintDrawTimeHelper
import kotlinx.coroutines.flow.FlowCollector
import java.io.File

/**
 * 批量发布业务流
 * 作用：把多张本地作品逐张上传后批量发布到社区；成功后清理本地缓存；失败时回写可复用的图片地址。
 *
 * @param items 待发布的涂色作品列表。
 * @param saveCacheUrl 失败时保存 drawId 与已上传图片地址的映射。
 */
internal suspend fun FlowCollector<PageUiState>.emitBatchPublish(
    items: List<DrawCreationItem>,
    saveCacheUrl: (Map<String, String>) -> Unit
) {
    // Loading is emitted first; with an empty items list the loop does nothing and an empty
    // request list still goes to the batch call.
    emit(LoadingState.INSTANCE)
    // 创建一个包含0和items中每个categoryId的集合
    val categoryIds = mutableSetOf<Int>()
    // Category 0 is always added so the refresh event includes the home list; the set holds each
    // other category once, however many items share it.
    categoryIds.add(0)
    // Filled only after an item's URL is known, so on a mid-loop failure it holds just the items
    // handled before the failing one.
    val imageUri2Base = LinkedHashMap<String, String>() //drawId和缓存url的映射
    val imagePublishDraw = LinkedHashMap<String, Pair<String, String>>() //发布url和drawId、作品路径的映射
    val publishItems = mutableListOf<CreationPublishReq>() //发布参数列表
    try {
        // A null nickname makes the !! below throw inside this try, taking the error path with the
        // URLs gathered so far.
        val nickname = UserManager.getNickname()
        val avatar = UserManager.getAvatar()
        items.forEach { item ->
            val themeId = item.themeId
            val categoryId = item.categoryId
            val creationPath = item.creationPath
            val paintTime = PaintDrawTimeHelper.getPaintTimeSeconds(themeId, item.drawId)
            val bitmapWH = BitmapUtil.getBitmapFileWH(creationPath)
            // 优先获取缓存的图片地址，标识该作品已上传，本次只发布
            var imageUpLoadUrl: String = KidsSpUtil.get(SpKeyColor.CacheUploadImageUrl, item.drawId)
            // An empty stored string means this drawId has no cached upload.
            if (imageUpLoadUrl.isNotEmpty()) {
                // 使用缓存地址进行发布
                MainCommunityRepository.log("主题: $themeId，作品: ${item.drawId}，使用缓存地址: $imageUpLoadUrl")
            }
            // 进行图片上传
            if (imageUpLoadUrl.isEmpty()) {
                // 进行截图的上传
                imageUpLoadUrl = MainCommunityRepository.uploadImage(File(creationPath))
            }
            categoryIds.add(categoryId)
            imageUri2Base[item.drawId] = imageUpLoadUrl
            // Keyed by URL, so two items with the same URL keep only the later drawId and path.
            imagePublishDraw[imageUpLoadUrl] = item.drawId to creationPath
            publishItems.add(
                CreationPublishReq(
                    nickName = nickname!!,
                    headerID = avatar,
                    categoryType = categoryId,
                    paintID = themeId,
                    coverUrl = imageUpLoadUrl,
                    coverWidth = bitmapWH.first,
                    coverHeight = bitmapWH.second,
                    duration = paintTime
                )
            )
        }
    } catch (t: Exception) {
        KidsLogUtil.printStackTrace(t)
        emit(ErrorState(""))
        saveCacheUrl(imageUri2Base)
        return
    }
    try {
        // 实行真正的发布
        val resultData = CommunityRequestManager.batchCreatePublish(publishItems)
        val publishResult = resultData.data
        // Either a failed flag or missing data counts as failure, and the URLs are saved for
        // reuse.
        if (!resultData.isSuccess || publishResult == null) {
            val msg = resultData.msg
            emit(ErrorState(msg))
            saveCacheUrl(imageUri2Base)
            return
        }
        // 提前修改数据publish状态
        imageUri2Base.keys.forEach {
            // Set before the local updates below, so an exception in them leaves the flag set.
            KidsSpUtil.set(SpKeyColor.ThemePublishDrawId, it, true)
        }
        // 本地进行缓存
        // 首页更新
        val otherUpdateList = publishResult.paints.map { item ->
            with(DataConvertHelper) { item.toCommunityItem() }.apply { categoryId = 0 }
        }
        val homeUpdateList = publishResult.paints.map { item -> with(DataConvertHelper) { item.toCommunityItem() } }
            .filter { it.categoryId != 0 }
        if (KidsAppUtil.isAppTestMode()) {
            MainCommunityRepository.log("首页更新列表: %s", otherUpdateList)
            MainCommunityRepository.log("其他分类更新列表: %s", homeUpdateList)
        }
        synchronized(MainCommunityRepository.uploadItemUpdateList) {
            MainCommunityRepository.uploadItemUpdateList.addAll(otherUpdateList)
            MainCommunityRepository.uploadItemUpdateList.addAll(homeUpdateList)
        }
        // 发送事件通知刷新列表引导
        KidsRxBus.post(BatchCreationPublishEvent(categoryIds.toMutableList()))
        // 状态切换
        emit(SuccessState.INSTANCE)
        // 发布成功，重置计时器，清除本地对应创作id缓存资源
        val serverPaintIdMaps =
            publishResult.paints.map { it.paintID.toString() to it.id }
                .toMap()
        items.forEach {
            PaintDrawTimeHelper.resetPaintTime(it.themeId, it.drawId)
            //埋点
            MainSharjahPoint.communityPublish(it.themeId, it.categoryId, "社区页面", serverPaintIdMaps[it.themeId])
        }
        DrawRecordManager.instance.batchCleanCreation(items.map { it.themeId to it.drawId })
        CreationManager.batchSaveCreation(publishResult.paints, imagePublishDraw)
        // 清除图片上传包含的缓存
        items.forEach {
            // Each item has its own try so one failed delete doesn't stop the rest; errors are
            // dropped.
            try {
                SpKeyColor.CacheUploadImageUrl.delete(it.drawId)
                FileUtils.delete(it.creationPath)
            } catch (e: Exception) {
            }
        }
    } catch (throwable: Exception) {
        // 解析错误信息
        val apiError = ApiExceptionHandler.parseErrorData(throwable)
        KidsLogUtil.printStackTrace(throwable)
        emit(ErrorState(apiError.errMsg))
    }
}

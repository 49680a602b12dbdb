/*
 * Publishes a painted theme bitmap to the community as a suspend extension that emits page states
 * to its collector. A failed network check or a failed image upload ends with a single error
 * state. Otherwise the bitmap, framed if a frame path is given, is written to a cache file and
 * uploaded, and the returned image URL is sent in a publish request with user and size data. On
 * success the paint timer is reset, converted items are queued in the repository's shared
 * uploadItemUpdateList under its lock, bus events are posted, and the creation is saved locally.
 */
package com.jalnoren.ralbetec.jalnoren.color.repository

import android.graphics.Bitmap
import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint
import com.jalnoren.color.managers.UserManager
import com.jalnoren.color.net.ApiExceptionHandler
import com.jalnoren.color.plugins.pao.FirebasePao
import com.jalnoren.color.utils.FileUtils
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.ralbetec.jalnoren.color.api.CommunityRequestManager
import com.jalnoren.ralbetec.jalnoren.color.api.req.CreationPublishReq
import com.jalnoren.ralbetec.jalnoren.color.data.event.CreationPublishEvent
import com.jalnoren.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.jalnoren.ralbetec.jalnoren.color.data.state.ErrorState
import com.jalnoren.ralbetec.jalnoren.color.data.state.LoadingState
import com.jalnoren.ralbetec.jalnoren.color.data.state.PageUiState
import com.jalnoren.ralbetec.jalnoren.color.data.state.SuccessState
import com.jalnoren.ralbetec.jalnoren.color.helper.ThemeDataHelper
import com.jalnoren.ralbetec.jalnoren.color.helper.ThemeHelper
import com.jalnoren.ralbetec.jalnoren.color.manager.CreationManager
import com.jalnoren.ralbetec.jalnoren.color.util.BitmapUtil
import com.jalnoren.ralbetec.jalnoren.color.util.DataConvertHelper
import com.jalnoren.ralbetec.jalnoren.color.util.PaintDrawTimeHelper
import java.io.File
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow 层 suspend 扩展：处理发布图片的 Loading/Success/Error 状态。
 *
 * 方法体：检查网络 → emit Loading → 按 photoFramePath 合成相框 →
 * saveToFile → uploadImage → creationPublish → resetPaintTime → 更新 uploadItemUpdateList → emit Success → saveCreation
 */
internal suspend fun FlowCollector<PageUiState>.publishPaint(
    themeId: String,
    renderBitmap: Bitmap,
    photoFramePath: String?,
    drawId: String
) {
    // Without a connection the only state emitted is an error with an empty message, so no loading
    // state is shown.
    if (!KidsNetUtil.isConnect()) {
        emit(ErrorState(""))
        return
    }
    emit(LoadingState.INSTANCE)
    val nickname = UserManager.getNickname()
    val avatar = UserManager.getAvatar()
    val position = ThemeHelper.getOpenThemeCategoryId()

    // An open category of 0 is treated as the home page, so the first category that contains this
    // theme is used, or 0 when the theme has none. Any other value is used as it is. Example:
    // position 0 with categories [5, 9] gives 5.
    var categoryId: Int = if (position == 0) {
        (ThemeDataHelper.getThemeInCategories(themeId).firstOrNull() ?: 0)
            .also { firstId ->
                KidsLogUtil.d(
                    KidsLogTag.Community,
                    "首页发布的作品，查找其他分类的分类id = %s",
                    firstId
                )
            }
    } else {
        position
    }

    // The sizes are read from the unframed bitmap, so these are the sizes sent in the request even
    // when a frame is added.
    val w = renderBitmap.width
    val h = renderBitmap.height
    var localFile: File? = null
    val imageUrl = try {
        val uploadBitmap = if (!photoFramePath.isNullOrEmpty()) {
            BitmapUtil.offscreenRenderThemeWithFrame(renderBitmap, photoFramePath)
        } else {
            renderBitmap
        }
        val file = File(MainCommunityRepository.cacheDir, BitmapUtil.generateUUIDFilename())
        // The file is stored outside the try so that the catch below and the later finally can
        // delete it.
        localFile = file
        BitmapUtil.saveToFile(uploadBitmap, file.absolutePath)
        MainCommunityRepository.uploadImage(file)
    } catch (e: Exception) {
        // Upload failures are recorded to crash reporting, but publish failures below are only
        // logged.
        if (localFile != null) FileUtils.delete(localFile)
        FirebasePao.crashRecordException(e)
        KidsLogUtil.printStackTrace(e)
        emit(ErrorState(""))
        return
    }
    try {
        // The time is read before the request, and the timer is reset only after a successful
        // publish.
        val seconds = PaintDrawTimeHelper.getPaintTimeSeconds(themeId, drawId)
        val req = CreationPublishReq(
            nickname!!, avatar,
            categoryId, themeId, imageUrl, w, h, seconds
        )
        val ret = CommunityRequestManager.creationPublish(req)
        val item = ret.data
        // A success flag with null data is handled as a failure and shows the server message.
        if (ret.isSuccess && item != null) {
            PaintDrawTimeHelper.resetPaintTime(themeId, drawId)
            KidsSpUtil.set(SpKeyColor.ThemePublishDrawId, drawId, true)
            // Two separate items are converted so that changing the mark and category on one does
            // not touch the other.
            val quietItem = with(DataConvertHelper) { item.toCommunityItem() }
            val msgItem = with(DataConvertHelper) { item.toCommunityItem() }
            msgItem.firstPositionMark = true
            quietItem.firstPositionMark = true
            // quietItem is a copy placed in category 0. It is queued only when the published item
            // has another category, so an item already in category 0 is not added twice. Example:
            // categoryId 7 queues two items, and categoryId 0 queues only msgItem.
            quietItem.categoryId = 0
            // Locks on the shared list so that both additions appear together to code that
            // synchronizes on it.
            synchronized(MainCommunityRepository.uploadItemUpdateList) {
                if (msgItem.categoryId != 0) MainCommunityRepository.uploadItemUpdateList.add(quietItem)
                MainCommunityRepository.uploadItemUpdateList.add(msgItem)
            }
            // The event carries the open category position, not the resolved categoryId.
            KidsRxBus.post(CreationPublishEvent(position))
            KidsRxBus.post(KidsEvent.SHOW_MESSAGE_NEW_POPUP, item.getId())
            emit(SuccessState.INSTANCE)
            MainSharjahPoint.communityPublish(
                themeId,
                categoryId,
                "完成页面",
                msgItem.creationId
            )
            // This runs after the success state is emitted and before the finally deletes the
            // cache file, so the local path still points to an existing file here.
            CreationManager.saveCreation(item, drawId, localFile!!.absolutePath)
        } else {
            emit(ErrorState(ret.msg))
        }
    } catch (e: Exception) {
        // Exceptions from building or sending the request are turned into an error message by the
        // handler.
        val error = ApiExceptionHandler.parseErrorData(e)
        KidsLogUtil.printStackTrace(e)
        emit(ErrorState(error.errMsg))
    } finally {
        // Runs on success and on failure, so the cache file is removed after both outcomes.
        FileUtils.delete(localFile)
    }
}

/*
 * Saves coloring bitmaps in three ways: to the device album, as a community creation file linked
 * to a draw record, and as a private-directory snapshot pushed onto the DrawColorStack. The
 * companion functions are static and meant for worker threads. The instance methods take the line
 * bitmap, size, theme id and context from ResourceHelper. The usual order is to build the output
 * image with getReverseBitmap on the Default dispatcher, then pass it to saveRecord on the IO
 * dispatcher.
 */
package com.jalnoren.ralbetec.jalnoren.color.core.helper

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.os.Build

import androidx.annotation.WorkerThread

import com.jalnoren.color.color.R
import com.jalnoren.color.utils.FileUtils
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.log.LogHelper
import com.jalnoren.color.utils.sp.delete
import com.jalnoren.ralbetec.jalnoren.color.core.DrawColorStack
import com.jalnoren.ralbetec.jalnoren.color.core.manager.DrawRecordManager
import com.jalnoren.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.jalnoren.ralbetec.jalnoren.color.helper.ThemePathHelper
import com.jalnoren.ralbetec.jalnoren.color.util.BitmapUtil
import com.jalnoren.ralbetec.jalnoren.color.util.ColorLogTags
import com.jalnoren.ralbetec.jalnoren.color.util.IColorLog
import com.jalnoren.ralbetec.jalnoren.color.util.checkPermission
import com.ralbetec.android.base.BBModuleManager

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 保存图片逻辑
 */
class SaveImageHandler constructor(
    private val resourceHelper: ResourceHelper,
    private val colorStack: DrawColorStack
) : IColorLog {

    companion object {

        @WorkerThread
        @JvmStatic
        fun saveAlbum(saveBitmap: Bitmap) {
            // If the permission is missing, this logs, shows a long toast and returns without
            // writing anything.
            if (!checkStoragePermission(BBModuleManager.getContext())) {
                KidsLogUtil.d(KidsLogTag.DrawColor, "保存图片到相册失败，没有存储权限")
                KidsToastUtil.showToastLong(R.string.color_theme_save_permission_tip)
                return
            }

            // The toast depends only on the Boolean that storeToPicture returns.
            if (BitmapUtil.storeToPicture(BBModuleManager.getContext(), saveBitmap)) {
                KidsToastUtil.toastLong(R.string.color_theme_save_success)
            } else {
                KidsToastUtil.toastLong(R.string.color_theme_save_failure)
            }
        }

        /**
         * 判断是否有保存到相册的权限
         */
        private fun checkStoragePermission(context: Context): Boolean {
            // From Android 10 (Q) up, this returns true without checking WRITE_EXTERNAL_STORAGE.
            // Below Q, the runtime grant decides.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
                    context.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        /**
         * 保存封面图片
         */
        @WorkerThread
        @JvmStatic
        fun saveCreationToFile(
            themeId: String,
            drawId: String,
            saveBitmap: Bitmap,
            categoryId: Int
        ): Boolean {
            KidsLogUtil.d(
                KidsLogTag.Community, "保存社区作品图片到本地，主题id = %s," +
                        "作品id = %s,分类id = %s", themeId, drawId, categoryId
            )

            // A missing draw record returns false before anything is deleted, so the cached upload
            // URL and the old image stay in place.
            val recordBean = DrawRecordManager.instance.getCanvasDrawRecord(themeId, drawId)
                ?: return false

            /**删除上传图片url的缓存，并且 删除创作路径下的画面*/
            SpKeyColor.CacheUploadImageUrl.delete(drawId)
            // The old creation image is deleted only after the new one is written, and a new UUID
            // filename is used, so a failed save keeps the previous image.
            val path = ThemePathHelper.getThemeDiyPath(themeId, drawId)
            val file = File(path, BitmapUtil.generateUUIDFilename())
            val filePath = file.absolutePath
            // The file is checked after saving rather than trusting the call; if nothing was
            // written, no creation record is stored and false is returned.
            BitmapUtil.saveToFile(saveBitmap, filePath)
            if (file.exists()) {
                FileUtils.delete(recordBean.creationPath)
                DrawRecordManager.instance
                    .saveCreation(themeId, drawId, filePath, saveBitmap.width, saveBitmap.height,categoryId)
            } else {
                // Here the upload URL cache for drawId has already been cleared. The stored
                // creation record and the old image file are left unchanged.
                return false
            }
            KidsLogUtil.d(
                KidsLogTag.Community, "完成保存社区作品图，主题id = %s,作品id = %s," +
                        "分类id = %s", themeId, drawId, categoryId
            )
            return true
        }

        /**
         * 清理创作涂色图路径
         */
        @WorkerThread
        @JvmStatic
        fun cleanCreation(themeId: String, drawId: String) {
            // The manager clears the record and returns the old creation path. The upload URL
            // cache is deleted in every case, but the file is deleted only when a non-empty path
            // came back.
            val path = DrawRecordManager.instance.cleanCreation(themeId, drawId)
            SpKeyColor.CacheUploadImageUrl.delete(drawId)
            if (!path.isNullOrEmpty()) {
                FileUtils.delete(path)
            }
        }
    }

    /**
     * 通过异步的方式在后台获取到生成图
     */
    suspend fun getReverseBitmap(glBitmap: Bitmap): Bitmap? =
        withContext(Dispatchers.Default) {
            // Width and height come from resourceHelper, and the last flag is false. The overload
            // below takes an explicit size and passes true. The result may be null.
            resourceHelper.run { BitmapUtil.reverseAndFormatBitmap(glBitmap, lineBitmap, width,height,false)  }
        }
    /**
     * 通过异步的方式在后台获取到生成图
     */
    suspend fun getReverseBitmap(glBitmap: Bitmap,width: Int,height: Int): Bitmap? =
        withContext(Dispatchers.Default) {
            resourceHelper.run {
                BitmapUtil.reverseAndFormatBitmap(
                    glBitmap,
                    lineBitmap,
                    width,
                    height,
                    true
                )
            }
        }
    /**
     * 保存数据 加载另外逻辑线程
     */
    suspend fun saveRecord(bitmap: Bitmap, recycle: Boolean = true) = withContext(Dispatchers.IO) {
        // This runs on the IO dispatcher. The line bitmap is read from resourceHelper when the
        // call runs, so it may be null.
        handleSaveInternal(bitmap, resourceHelper.lineBitmap)
        if (recycle) {
            // By default the bitmap is recycled after saving. A caller that still needs it must
            // pass recycle = false.
            bitmap.recycle()
        }
    }

    /**
     * 保存信息到文件&堆栈
     */
    private fun handleSaveInternal(bitmap: Bitmap, lineBitmap: Bitmap?) {
        // This start time is used only for the elapsed-time log at the end of the method.
        val currentTimeMills = System.currentTimeMillis()
        // The snapshot is saved at half the canvas size. For example, a 2048x1536 canvas is passed
        // as 1024x768.
        val path = BitmapUtil.saveToInternalFile(
            context,
            resourceHelper.themeId,
            bitmap,
            lineBitmap,
            resourceHelper.width / 2,
            resourceHelper.height / 2
        )
        /**保存到恢复栈*/
        resourceHelper.themeId?.let{
            // When themeId is null, the file is still written, but no entry is pushed onto the
            // restore stack.
            colorStack.onSaveDraw(it, path)
        }
        li("保存到私有目录耗时 = %s", System.currentTimeMillis() - currentTimeMills)
    }

    /**
     * This is read from resourceHelper on each access rather than stored.
     */
    private val context: Context
        get() = resourceHelper.context

    /**
     * This sub tag is prefixed to log formats through LogHelper.withSubTag.
     */
    override fun subTag(): String {
        return "保存图片"
    }

    override fun mainTag(): KidsLogTag = ColorLogTags.getDrawColorTag(this)

    override fun appendBracket(): Boolean = LogHelper.isEnabled(this)

    override fun getFormat(format: String): String = LogHelper.withSubTag(this, format)

    /**
     * Every logging override below forwards to LogHelper with this handler as its source, each at
     * its own level.
     */
    override fun log(format: String, vararg args: Any?) {
        LogHelper.debug(this, format, *args)
    }

    override fun li(format: String, vararg args: Any?) {
        LogHelper.info(this, format, *args)
    }

    override fun lw(format: String, vararg args: Any?) {
        LogHelper.warn(this, format, *args)
    }

    override fun le(format: String, vararg args: Any?) {
        LogHelper.error(this, format, *args)
    }

    override fun printStackTrace(e: Throwable) {
        LogHelper.logStackTrace(this, e)
    }

}

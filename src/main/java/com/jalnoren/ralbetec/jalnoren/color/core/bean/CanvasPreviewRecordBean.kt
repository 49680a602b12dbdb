/*
 * Holds one drawing's preview record and picks which stored image path to show. The getters ending
 * in WithFile check the file system for each candidate, which is why the main one is marked
 * @WorkerThread; the plain getter chooses by nullness alone.
 */
package com.jalnoren.ralbetec.jalnoren.color.core.bean

import androidx.annotation.Keep
import androidx.annotation.WorkerThread
import com.jalnoren.color.utils.FileUtils

@Keep
data class CanvasPreviewRecordBean @JvmOverloads constructor(
    val drawId: String = "",
    val previewPath: String = "",
    val lastUpdateTime: Long = 0, // 最后更新时间
    val stickerPreviewPath: String? = null, // 贴纸预览图路径
    val photoFramePath: String? = null, // 相框案例路径
    val progress: Float = 0f, // 上色进度
    val creationPath: String? = null, // 创作路径
    val extra: Map<String, String>? = null
) {

    /**
     * 获取存在文件的预览图
     * ，而且优先返回贴纸预览图，其次返回普通预览图
     */
    @WorkerThread
    fun getAvailablePreviewPathWithFile(): String? {

        // The sticker preview wins whenever its file exists; otherwise fall back to the plain
        // preview, and return null if neither file exists.
        if (FileUtils.isFileExists(stickerPreviewPath)) {
            return stickerPreviewPath
        }

        if (FileUtils.isFileExists(previewPath)) {
            return previewPath
        }

        return null
    }

    /**
     * 用此方法获取相框预览图
     */
    fun getPhotoFramePathWithFile(): String? {
        if (FileUtils.isFileExists(photoFramePath)) {
            return photoFramePath
        }
        return null
    }

    /**
     * Chooses without touching disk, so a non-null sticker path is returned even if its file is
     * gone.
     */
    @JvmOverloads
    fun getAvailablePreviewPath(isCreateListPage: Boolean = false): String? {
        // 优先返回贴纸预览图，其次返回普通预览图
        return stickerPreviewPath ?: previewPath
    }

}

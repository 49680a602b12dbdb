/*
 * Wraps one theme download whose state lives in realDownloadInfo, which holds either a bundle
 * asset info or a package info, and turns that state into listener callbacks. Callers register
 * listeners through chained setters and call execute to run onExecute on the I/O scope. They then
 * call notifyStateChanged after each info update, which sends the case, by info type and state
 * code, to the failure, progress, finish or pause path. Failure, finish and progress callbacks are
 * posted to the main dispatcher.
 */
package com.jalnoren.color.download.theme

import com.jalnoren.color.download.PackageDownloadInfo
import com.jalnoren.color.download.bundle.GoogleBundleManager
import com.jalnoren.service.coloring.api.asset.bean.BundleDownloadInfo
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * onExecute receives the task itself, so the launched work can reach downloadParam and the notify
 * methods.
 */
class ThemeDownloadTask(
    val downloadParam: PackageDownloadParam,
    private val ioCoroutineScope: CoroutineScope,
    private val onExecute: suspend (ThemeDownloadTask) -> Unit,
) : IThemeDownLog {

    override fun subTag(): String {
        return "下载任务"
    }

    /**
     * With any value other than the two info types, including null, isBundle is false, both byte
     * counts are zero and notifyStateChanged does nothing.
     */
    var realDownloadInfo: Any? = null

    /**
     * Bundle info is checked first; a package info with total 500 yields 500.
     */
    private fun totalBytes(): Long {
        val bundleTotal = (realDownloadInfo as? BundleDownloadInfo)?.totalSize
        if (bundleTotal != null) {
            return bundleTotal
        }
        val fileTotal = (realDownloadInfo as? PackageDownloadInfo)?.total
        if (fileTotal != null) {
            return fileTotal
        }
        return 0L
    }

    /**
     * Follows the same type order as totalBytes, reading downloadSize or progress.
     */
    private fun currentBytes(): Long {
        val fileSize = (realDownloadInfo as? BundleDownloadInfo)?.downloadSize
        if (fileSize != null) {
            return fileSize
        }
        val packageSize = (realDownloadInfo as? PackageDownloadInfo)?.progress
        if (packageSize != null) {
            return packageSize
        }
        return 0L
    }

    /**
     * Each slot holds one callback, and calling a setter again replaces the earlier one.
     */
    private var onFailureListener: ((Int, String) -> Unit)? = null
    private var onFinishListener: ((ThemeDownloadTask, File) -> Unit)? = null
    private var onProgressUpdateListener: ((Long, Long) -> Unit)? = null
    private var onPauseListener: ((ThemeDownloadTask) -> Unit)? = null

    /**
     * Returns at once, so results arrive only through the listeners.
     */
    fun execute() {
        ioCoroutineScope.launch {
            onExecute(this@ThemeDownloadTask)
        }
    }

    fun setOnFailureListener(listener: (Int, String) -> Unit): ThemeDownloadTask {
        this.onFailureListener = listener
        return this
    }

    fun setOnFinishListener(listener: (ThemeDownloadTask, File) -> Unit): ThemeDownloadTask {
        this.onFinishListener = listener
        return this
    }

    fun setOnProgressUpdateListener(listener: (Long, Long) -> Unit): ThemeDownloadTask {
        this.onProgressUpdateListener = listener
        return this
    }

    fun setOnPauseListener(listener: (ThemeDownloadTask) -> Unit): ThemeDownloadTask {
        this.onPauseListener = listener
        return this
    }

    val isBundle: Boolean
        get() = realDownloadInfo is BundleDownloadInfo

    /**
     * The listener is cleared after its call, so a second failure reaches it only if it is set
     * again.
     */
    fun notifyFailure(errCode: Int, errMsg: String) {
        lw("通知下载是吧 err = %s %s", errCode, errMsg)
        ioCoroutineScope.launch(Dispatchers.Main) {
            onFailureListener?.invoke(errCode, errMsg)
            onFailureListener = null
        }
    }

    /**
     * Like failure, the finish listener fires once per registration.
     */
    fun notifyFinish(existsFile: File) {
        log("通知下载完成 下载路径 = %s", existsFile.absolutePath)
        ioCoroutineScope.launch(Dispatchers.Main) {
            onFinishListener?.invoke(this@ThemeDownloadTask, existsFile)
            onFinishListener = null
        }
    }

    /**
     * The existence check runs in a coroutine on the scope. An existing file goes to notifyFinish,
     * and anything else fails with FILE_NOT_EXISTS.
     */
    fun notifyFinish(filePath: String?) {
        ioCoroutineScope.launch {
            val downloadFile = File(filePath ?: "")
            if (downloadFile.exists()) {
                notifyFinish(downloadFile)
            } else {
                notifyFailure(ThemeDownloadAdaptHelper.FILE_NOT_EXISTS, "下载文件不存在")
            }
        }
    }

    /**
     * This listener is never cleared, so it receives every update; (200, 0) is delivered as (200,
     * 1).
     */
    fun notifyProgressChange(currentBytes: Long, totalBytes: Long) {
        ioCoroutineScope.launch(Dispatchers.Main) {
            // a non-positive total is reported as 1 so listeners never divide by zero
            onProgressUpdateListener?.invoke(currentBytes, if (totalBytes <= 0) 1L else totalBytes)
        }
    }

    /**
     * errCode and errMsg are used only when a package download fails.
     */
    fun notifyStateChanged(errCode: Int? = null, errMsg: String? = null) {
        val silgeDownloadInfo = realDownloadInfo
        if (silgeDownloadInfo is BundleDownloadInfo) {
            updateBundleDownloadInfo(silgeDownloadInfo)
        } else if (silgeDownloadInfo is PackageDownloadInfo) {
            updatePackageDownloadInfo(silgeDownloadInfo, errCode, errMsg)
        }
    }

    /**
     * Any state code not listed here is ignored.
     */
    private fun updateBundleDownloadInfo(downloadInfo: BundleDownloadInfo) {
        // raw asset pack download state codes
        when (downloadInfo.state) {
            -1, 4 -> {
                notifyFailure(
                    downloadInfo.errorCode,
                    downloadInfo.errorMsg ?: "未知错误"
                )
            }

            0, 1, 2, 3 -> {
                notifyProgressChange(currentBytes(), totalBytes())
            }

            5 -> {
                notifyFinish(GoogleBundleManager.get().getAssetZipPath(downloadInfo.key))
            }

            6, 7 -> {
                // Called directly on the current thread, not posted to main, and not cleared
                // afterwards.
                onPauseListener?.invoke(this)
            }
        }
    }

    /**
     * State 3 and unlisted codes are ignored. A failure with no errCode reports 0.
     */
    private fun updatePackageDownloadInfo(downloadInfo: PackageDownloadInfo, errCode: Int?, errMsg: String?) {
        // raw package download state codes
        when (downloadInfo.downloadState) {
            0, 1 -> {
                notifyProgressChange(currentBytes(), totalBytes())
            }

            2 -> {
                onPauseListener?.invoke(this)
            }

            4 -> {
                // targetUrl is treated as a local file path and checked for existence before
                // finishing.
                notifyFinish(downloadInfo.targetUrl)
            }

            5 -> {
                notifyFailure(errCode ?: 0, errMsg ?: "下载失败")
            }
        }
    }

}

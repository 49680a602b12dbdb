/*
 * Ends the download suspended in GoogleBundleManager.download by resuming it with an Exception
 * that carries the failed task's message. The caller's download call then throws instead of
 * returning.
 */
package com.jalnoren.color.download.bundle

import com.jalnoren.service.coloring.api.asset.IGameAssetsTask
import com.jalnoren.service.coloring.api.asset.OnFailureListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

internal class DownloadFailureListener(val manager: GoogleBundleManager, val continuation: CancellableContinuation<Unit>) : OnFailureListener {
    override fun onFailure(iGameAssetsTask: IGameAssetsTask) {
        manager.log("下载失败 = %s", iGameAssetsTask.downloadInfo)
        continuation.resumeWithException(Exception(iGameAssetsTask.message))
    }
}

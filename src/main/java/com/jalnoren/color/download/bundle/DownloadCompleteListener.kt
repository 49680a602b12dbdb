/*
 * Resumes the coroutine suspended in GoogleBundleManager.download when the asset task completes.
 * It first logs the task's download info through the manager.
 */
package com.jalnoren.color.download.bundle

import com.jalnoren.service.coloring.api.asset.IGameAssetsTask
import com.jalnoren.service.coloring.api.asset.OnCompleteListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class DownloadCompleteListener(val manager: GoogleBundleManager, val continuation: CancellableContinuation<Unit>) : OnCompleteListener {
    override fun onComplete(iGameAssetsTask: IGameAssetsTask) {
        manager.log("下载完成 = %s", iGameAssetsTask.downloadInfo)
        continuation.resume(Unit)
    }
}

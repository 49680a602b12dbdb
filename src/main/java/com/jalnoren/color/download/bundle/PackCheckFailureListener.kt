/*
 * Resumes checkBundleKey's suspension with false when the pack check fails, which makes download
 * throw BundleException. The failure is logged at error level only after the continuation has been
 * resumed.
 */
package com.jalnoren.color.download.bundle

import com.jalnoren.service.coloring.api.asset.IGameAssetsTask
import com.jalnoren.service.coloring.api.asset.OnFailureListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Pack校验失败监听
 */
internal class PackCheckFailureListener(val continuation: CancellableContinuation<Boolean>, val manager: GoogleBundleManager) : OnFailureListener {
    override fun onFailure(iGameAssetsTask: IGameAssetsTask) {
        continuation.resume(false)
        manager.le("Bundle包校验异常，packName = %s, message = %s", iGameAssetsTask.packName, iGameAssetsTask.message)
    }
}

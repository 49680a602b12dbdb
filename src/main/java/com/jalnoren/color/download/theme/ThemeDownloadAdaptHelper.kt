/*
 * Routes a theme package download either through the bundle path or through the HTTP package
 * downloader, and collects fast-follow bundle packs that are installed or can be fetched. One
 * lazily created instance owns a single IO coroutine scope that both public entry points use.
 * download wraps its decision in a ThemeDownloadTask: it tries GoogleBundleManager when the config
 * supports the theme, and falls back to handlePackageDownload on any throwable. The package path
 * forwards PackageDownloadManager callbacks to the task's notifyStateChanged.
 * getInstalledFastFollowAsync skips its scan when the stored sync version matches the app version,
 * and it stores that version only after every configured item was found.
 */
package com.jalnoren.color.download.theme

import androidx.core.util.Consumer
import com.jalnoren.color.download.PackageDownloadCallback
import com.jalnoren.color.download.PackageDownloadInfo
import com.jalnoren.color.download.PackageDownloadManager
import com.jalnoren.color.download.bundle.BundleConfigHelper
import com.jalnoren.color.download.bundle.GoogleBundleManager
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.UIUtil
import com.jalnoren.color.utils.crash.globalCoroutineExceptionHandler
import com.jalnoren.color.utils.log.ILog
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.color.utils.sp.key.SpKey
import com.jalnoren.service.coloring.api.asset.GameAssetsPao
import com.jalnoren.service.coloring.api.asset.IGameAssetsTask
import com.jalnoren.service.coloring.api.asset.OnCompleteListener
import com.jalnoren.service.coloring.api.asset.OnFailureListener
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

@Suppress("ConstPropertyName")
class ThemeDownloadAdaptHelper private constructor() : ILog {

    companion object {

        const val FILE_NOT_EXISTS = 8192
        const val DOWNLOAD_FAILURE = 8193

        /**
         * The default lazy mode is synchronized, so concurrent first calls to get still share one
         * instance and one coroutine scope.
         */
        private val instance: ThemeDownloadAdaptHelper by lazy {
            ThemeDownloadAdaptHelper()
        }

        @JvmStatic
        fun get(): ThemeDownloadAdaptHelper = instance

    }

    /**
     * With SupervisorJob, a failed child coroutine does not cancel the scope or its siblings, and
     * the handler receives uncaught exceptions from launch.
     */
    private val coroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO + globalCoroutineExceptionHandler)

    // 拿参数
    // 是否支持bundle
    // 使用bundle
    // 异常使用PackageDownloader

    fun download(param: PackageDownloadParam): ThemeDownloadTask {
        log("下载 param = %s", param)
        // The block gets the task itself. Config initialization runs before the support check so
        // that the check follows any pending config load when bundles are enabled.
        return ThemeDownloadTask(param, coroutineScope) { task ->
            validBundleConfigInit()
            if (BundleConfigHelper.validConfigSupport(param)) {
                task.log("主题包支持bundle = %s", param.themeId)
                validBundleInit()
                // Any failure from the bundle download, including errors thrown by initialization
                // inside it, switches the same task to the HTTP path.
                try {
                    GoogleBundleManager.get().download(task)
                } catch (t: Throwable) {
                    task.le("Bundle下载失败，切换http下载 %s", t)
                    handlePackageDownload(param, task)
                }
            } else {
                handlePackageDownload(param, task)
            }
        }
    }

    private fun handlePackageDownload(
        param: PackageDownloadParam,
        task: ThemeDownloadTask,
    ) {
        log("使用Package下载")
        // The task's realDownloadInfo is set before the manager starts, so state changes made in
        // the callbacks are on the object the task already holds. The info starts in the waiting
        // state with progress 0.
        val info = PackageDownloadInfo(param.downloadUrl)
        info.title = param.title
        info.destFileMd5 = param.fileMd5
        info.targetUrl = param.rootPath
        info.downloadState = PackageDownloadManager.DOWNLOAD_STATE_WAITING
        info.progress = 0L
        task.realDownloadInfo = info
        val callback: PackageDownloadCallback = object : PackageDownloadCallback() {
            // current and total are not forwarded. The task is only told to refresh whatever state
            // it reads.
            override fun onProgress(current: Long, total: Long) {
                task.notifyStateChanged()
            }

            override fun onFinish(
                info: PackageDownloadInfo?,
                file: File?,
            ) {
                log("使用Package下载#onFinish")
                // Only the info passed to the callback is updated here, and only when it is
                // non-null. The task is notified either way.
                info?.downloadState = PackageDownloadManager.DOWNLOAD_STATE_FINISH
                task.notifyStateChanged()
            }

            override fun onFailure(s: String?, i: Int) {
                log("使用Package下载#onFailure errorCode = %s, errorMsg = %s", i, s)
                // Unlike onFinish, this sets the captured outer info, then passes the error code
                // and message through to the task.
                info.downloadState = PackageDownloadManager.DOWNLOAD_STATE_FAIL
                task.notifyStateChanged(i, s)
            }

            // Cancellation changes no state and sends no notification.
            override fun onCancel(info: PackageDownloadInfo?) {
            }

            override fun onPause(info: PackageDownloadInfo?) {
                task.notifyStateChanged()
            }

        }
        PackageDownloadManager.getInstance().download(info, callback)
    }


    /**
     * One fast-follow pack whose zip file was found on disk, carrying the config's md5 and version
     * so callers can check and compare it.
     */
    data class InstalledFastFollow(
        val themeId: String,
        val bundleKey: String,
        val bundleInstallZipPath: String,
        val zipFileMd5: String,
        val version: Int,
    )

    /**
     * The consumer runs on the IO scope's thread, not the main thread. It is never called for
     * low-end devices or when the stored sync version already matches.
     */
    fun getInstalledFastFollowAsync(consumer: Consumer<List<InstalledFastFollow>>) {
        coroutineScope.launch {
            if (UIUtil.isLowDevice()) {
                KidsLogUtil.d(KidsLogTag.Bundle, "低端机，不执行fast-follow同步")
                return@launch
            }
            val version = KidsAppUtil.getAppVersionName()
            if (KidsSpUtil.get<String>(SpKey.SyncBundle) == version) {
                KidsLogUtil.d(KidsLogTag.Bundle, "不执行fast-follow同步")
                return@launch
            }
            KidsLogUtil.d(KidsLogTag.Bundle, "执行fast-follow同步")
            val installed = getInstalledUnzipFastFollow()
            val config = BundleConfigHelper.getFastFollowConfig()
            // Example: with 3 config items and 2 found, nothing is stored and the next call scans
            // again. With 3 found, the version is stored and later calls skip the scan until the
            // app version changes.
            if (installed.size == config.size) {
                KidsSpUtil.set(SpKey.SyncBundle, version)
            }
            consumer.accept(installed)
        }
    }

    /**
     * Items are checked in config order. Each pack that is not installed suspends the loop until
     * its fetch completes or fails, so fetches run one at a time. themeId must be non-null, and
     * items with no bundle key are skipped.
     */
    private suspend fun getInstalledUnzipFastFollow(): List<InstalledFastFollow> {
        validBundleConfigInit()
        val config = BundleConfigHelper.getFastFollowConfig()
        val result = mutableListOf<InstalledFastFollow>()
        config.forEach { item ->
            val themeId = item.themeId
            val key = BundleConfigHelper.getBundleKey(themeId = themeId!!) ?: return@forEach
            val isInstalled = GameAssetsPao.get().isInstall(key)
            val installPath = GameAssetsPao.get().getAssetPath(key)
            log(
                "fast-follow#check themeId = %s, bundleKey = %s, isInstalled = %s installPath = %s",
                themeId,
                key,
                isInstalled,
                installPath
            )
            // 是否已安装，解压了
            if (isInstalled) {
                // An installed pack counts only if the config's filename exists under its asset
                // path.
                val file = File(installPath, item.filename)
                if (file.exists()) {
                    // 在bundle中直接取用
                    result.add(
                        InstalledFastFollow(
                            themeId = themeId, bundleKey = key,
                            bundleInstallZipPath = file.absolutePath,
                            zipFileMd5 = item.fileMd5,
                            version = item.version
                        )
                    )
                }
            } else {
                log("fast-follow 未安装的包，执行fetch = %s", key)
                // The coroutine resumes from either listener. A failed fetch also resumes
                // normally, so one bad pack leaves it out of the result without stopping the loop.
                suspendCancellableCoroutine<Unit> { cont ->
                    GameAssetsPao.get()
                        .download(key)
                        .addOnCompleteListener(object : OnCompleteListener {
                            override fun onComplete(task: IGameAssetsTask?) {
                                val isInstalled = GameAssetsPao.get().isInstall(key)
                                val installPath = GameAssetsPao.get().getAssetPath(key)
                                log(
                                    "fast-follow#fetch#Complete#themeId = %s, pack = %s, isInstall = %s, path = %s",
                                    themeId,
                                    key,
                                    isInstalled,
                                    installPath
                                )
                                // The install path is read again after the fetch, because it may
                                // only be available once the pack is installed.
                                val file = File(installPath, item.filename)
                                if (file.exists()) {
                                    // 在bundle中直接取用
                                    result.add(
                                        InstalledFastFollow(
                                            themeId = themeId, bundleKey = key,
                                            bundleInstallZipPath = file.absolutePath,
                                            zipFileMd5 = item.fileMd5,
                                            version = item.version
                                        )
                                    )
                                }
                                // The isCompleted check keeps a second callback from resuming the
                                // continuation twice, which would throw.
                                if (!cont.isCompleted) {
                                    cont.resume(Unit)
                                }
                            }
                        })
                        .addOnFailureListener(object : OnFailureListener {
                            override fun onFailure(task: IGameAssetsTask) {
                                log(
                                    "fast-follow#fetch#Fail#themeId = %s, bundleKey = %s, msg = %s",
                                    themeId,
                                    key,
                                    task.message
                                )
                                if (!cont.isCompleted) {
                                    cont.resume(Unit)
                                }
                            }
                        }).execute()
                }
            }
        }

        // Logs the number of packs found, which getInstalledFastFollowAsync compares against the
        // config size.
        KidsLogUtil.releaseLogI("Bundle#getInstalledUnzipFastFollow config init " + result.size)
        return result
    }

    /**
     * Bundle manager initialization runs only when bundles are enabled. Otherwise download calls
     * GoogleBundleManager without it.
     */
    private suspend fun validBundleInit() {
        if (GoogleBundleManager.get().isBundleEnable()) {
            GoogleBundleManager.get().checkInitBundle()
        }
    }

    private suspend fun validBundleConfigInit() {
        if (GoogleBundleManager.get().isBundleEnable()) {
            BundleConfigHelper.checkConfigInit()
        }
    }

    /**
     * Log category used by this helper's ILog methods.
     */
    override fun mainTag(): KidsLogTag {
        return KidsLogTag.PACKAGE_DOWN
    }

    override fun subTag(): String {
        return "主题下载"
    }

}

/*
 * Downloads asset bundles for themes through the GameAssetsPao service, using a lazily created
 * singleton. checkInitBundle must succeed first: it sorts the configured bundle keys into
 * fast-follow and on-demand lists, registers the state listener, then sets hasInit. Before that,
 * download throws and isSupport is false. download maps a theme to a bundle key and checks the
 * key. If the bundle is already installed it returns the existing zip path; otherwise it registers
 * the task in inDownloadTaskMap and suspends until a completion or failure listener resumes it.
 * The state listener meanwhile forwards progress to whichever task is registered under the
 * reported pack name.
 */
package com.jalnoren.color.download.bundle

import com.jalnoren.color.download.theme.IThemeDownLog
import com.jalnoren.color.download.theme.ThemeDownloadTask
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.service.coloring.api.asset.GameAssetsPao
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListSet
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class GoogleBundleManager private constructor() : IThemeDownLog {
    private val hasInit = AtomicBoolean(false)
    /**
     * Pack names whose check completed, so checkBundleKey can skip the service call; only the
     * complete listener adds to it, so a failed key is checked again next time.
     */
    private val hasInitPackList = ConcurrentSkipListSet<String>()
    /**
     * Both MD5 lists are rebuilt from BundleConfigHelper on each initialization run, split by
     * isFastFollow.
     */
    private val onDemandMD5List = CopyOnWriteArrayList<String>()
    private val fastFollowMD5List = CopyOnWriteArrayList<String>()

    /**
     * Keyed by bundle key, but the state listener looks tasks up by the reported packName, so
     * updates reach a task only when the two strings match.
     */
    private val inDownloadTaskMap = ConcurrentHashMap<String, ThemeDownloadTask>()

    override fun subTag(): String = "Bundle下载"


    /**
     * 删除Bundle
     */
    private fun cancelOrDeleteBundle(bundleKey: String) {
        le("删除Bundle bundleKey = %s", bundleKey)
        // Removing the map entry first means any later state update for this key no longer reaches
        // the old task.
        inDownloadTaskMap.remove(bundleKey)
        GameAssetsPao.get().cancel(bundleKey)
    }

    internal suspend fun checkBundleKey(bundleKey: String): Boolean {
        if (hasInitPackList.contains(bundleKey)) return true
        // The complete listener resumes true even when packName is null and the add throws; only
        // PackCheckFailureListener resumes false.
        return suspendCancellableCoroutine { continuation ->
            GameAssetsPao.get().checkKeyList(listOf(bundleKey)).addOnCompleteListener {
                try {
                    val packName = it.packName
                    log("Bundle包校验完成，packName = %s", packName)
                    // A null packName throws here; the catch below swallows it, so nothing is
                    // cached.
                    hasInitPackList.add(packName!!)
                } catch (e: Throwable) {
                    KidsLogUtil.printStackTrace(e)
                }
                continuation.resume(true)
            }
                .addOnFailureListener(PackCheckFailureListener(continuation, this))
                .execute()
        }
    }


    private fun isDownloaded(bundleKey: String): Boolean {
        // Returns false before initialization or for keys without config, without querying the
        // service.
        if (isSupport(bundleKey)) {
            return GameAssetsPao.get().isInstall(bundleKey)
        }
        return false
    }

    suspend fun download(task: ThemeDownloadTask) {
        val dp = task.downloadParam
        if (!hasInit.get()) {
            throw BundleException("未初始化或bundle不可用")
        }
        //获取BundleKey
        val bundleKey = BundleConfigHelper.getBundleKey(dp.themeId)
        if (bundleKey.isNullOrEmpty()) {
            lw("下载，未获取到bundleKey，themeId = %s", dp.themeId)
            throw BundleException("不存在此Bundle")
        }

        log("下载前进行校验 key = %s, 是否fast-follow %s", bundleKey, BundleConfigHelper.isFastFollow(bundleKey))

        //下载前进行一次校验
        val checkBundleKey = withContext(Dispatchers.IO) {
            // The check is capped at 10000 ms; a timeout throws out of download rather than
            // yielding false.
            withTimeout(10000) {
                checkBundleKey(bundleKey)
            }
        }
        if (!checkBundleKey) {
            lw("bundle包未通过校验 bundleKey = %s", bundleKey)
            throw BundleException("$bundleKey 未校验通过")
        }
        val downloadInfo = GameAssetsPao.get().getDownloadInfo(bundleKey)
        log("下载前 DownloadInfo= %s", downloadInfo)
        // An installed bundle whose zip cannot be located falls through and is downloaded again.
        if (isDownloaded(bundleKey)) {
            val assetZipPath = getAssetZipPath(bundleKey)
            if (!assetZipPath.isNullOrEmpty()) {
                lw("已下载，无需再次下载，themeId = %s bundleKey = %s path = %s", dp.themeId, bundleKey, assetZipPath)
                task.notifyFinish(assetZipPath)
                return
            }
        }
        // A download already in progress is not cancelled; the map entry below simply replaces any
        // task registered for the key.
        if (!downloadInfo.isInDownload) {
            log("下载，先删除后进行下载 themeId = %s, bundleKey = %s", dp.themeId, bundleKey)
            cancelOrDeleteBundle(bundleKey)
        }
        task.realDownloadInfo = downloadInfo
        // Registered before the request starts so the state listener can reach this task from the
        // first update.
        inDownloadTaskMap[bundleKey] = task
        // Returns only when DownloadCompleteListener or DownloadFailureListener resumes the
        // continuation; the test-mode toast runs right after the request is issued.
        return suspendCancellableCoroutine { continuation ->
            GameAssetsPao.get().download(bundleKey)
                .addOnCompleteListener(DownloadCompleteListener(this, continuation))
                .addOnFailureListener(DownloadFailureListener(this, continuation))
                .execute()
            if (KidsAppUtil.isAppTestMode()) {
                KidsToastUtil.showToastShort("开始Bundle下载：$bundleKey")
            }
        }
    }

    fun getAssetZipPath(bundleKey: String): String? {
        val assetPath = GameAssetsPao.get().getAssetPath(bundleKey) ?: return null
        val configDataBean = BundleConfigHelper.getBundleConfigDataBean(bundleKey) ?: return null
        val filename = configDataBean.filename
        val file = File(assetPath, filename)
        // Prefers the configured filename; otherwise takes the first .zip found, in listFiles
        // order, which the JDK does not specify.
        if (file.exists()) {
            return file.absolutePath
        }
        // 遍历assetPath下的所有文件，查找以.zip结尾的文件
        File(assetPath).listFiles()?.let { files ->
            for (file in files) {
                if (file.name.endsWith(".zip")) {
                    return file.absolutePath
                }
            }
        }
        return null
    }

    fun isBundleEnable(): Boolean {
        return GameAssetsPao.get().isSupport
    }

    fun isSupport(bundleKey: String): Boolean {
        if (!hasInit.get()) {
            return false
        }
        if (!isBundleEnable()) {
            return false
        }
        return BundleConfigHelper.getBundleConfigDataBean(bundleKey) != null
    }


    private fun initListener() {
        GameAssetsPao.get().setOnStateUpdateListener { gameAssetsTask ->
            val downloadInfo = gameAssetsTask.getDownloadInfo()
            val packName = gameAssetsTask.packName
            // Updates for pack names without a registered task are ignored.
            val downloadTask = inDownloadTaskMap[packName] ?: return@setOnStateUpdateListener
            downloadTask.realDownloadInfo = downloadInfo
            // 通知下载状态变化
            downloadTask.notifyStateChanged()
            // The task stays registered through intermediate states and is dropped only once the
            // service reports it finished.
            if (downloadInfo.isFinish) {
                li("任务完成，移除下载任务 packName = %s", packName)
                // 移除下载任务
                inDownloadTaskMap.remove(packName)
            }
        }
    }

    suspend fun checkInitBundle() {
        withContext(Dispatchers.Default) {
            if (hasInit.get()) return@withContext
            // When unsupported, hasInit stays false, so a later call tries again.
            if (!isBundleEnable()) {
                lw("初始化失败，不支持")
                return@withContext
            }
            fastFollowMD5List.clear()
            onDemandMD5List.clear()
            BundleConfigHelper.getAllBundleConfig().forEach { (bundleKey, bean) ->
                if (bean.isFastFollow) {
                    fastFollowMD5List.add(bundleKey)
                } else {
                    onDemandMD5List.add(bundleKey)
                }
            }
            log("初始化完成，onDemandMD5List=%s, fastFollowMD5List=%s", onDemandMD5List, fastFollowMD5List)
            //初始化监听
            initListener()
            // Set only after the listener is registered and the lists are filled.
            hasInit.set(true)
        }
    }


    companion object {
        /**
         * Built on the first get() call; Kotlin's default synchronized lazy yields one instance
         * across threads.
         */
        private val instance: GoogleBundleManager by lazy {
            GoogleBundleManager()
        }

        @JvmStatic
        fun get(): GoogleBundleManager = instance
    }
}

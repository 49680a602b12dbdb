/*
 * Downloads and installs graft sub-packages. It first asks the server for file info on every
 * package of the requested types and caches each result as JSON in preferences, keyed by package
 * ident and device language. It then builds a list of main and language archive downloads from
 * that cache and runs them one after another, unzipping each before the next starts. The shared
 * task records progress, unzip results, paths and errors. The init block turns graft download
 * states into game download events, analytics points and a local download record. Failed downloads
 * restart the type with the next URL, tracked in retryCounts, until every URL of a package has
 * failed.
 */
package com.jalnoren.plugin.graft.download

import android.text.TextUtils
import androidx.annotation.WorkerThread
import com.jalnoren.analytics.point.download.AioDownloadPoint
import com.jalnoren.analytics.point.world.SharjhGamePoint
import com.jalnoren.download.PackageDownloadCallback
import com.jalnoren.download.PackageDownloadInfo
import com.jalnoren.download.PackageDownloadManager
import com.jalnoren.gamecore.bean.GameAndVideoBean
import com.jalnoren.gamecore.bean.GameBuriedPoint
import com.jalnoren.gamecore.bean.GameDownloadInfo
import com.jalnoren.gamecore.bean.LocalGameInfo
import com.jalnoren.gamecore.bean.req.GetPackageFileInfoDataByIdentReq
import com.jalnoren.gamecore.bean.resp.GetPackageFileInfoDataResp
import com.jalnoren.gamecore.bean.resp.PackageFileResultBean
import com.jalnoren.gamecore.download.GameDownloadUtil
import com.jalnoren.gamecore.manager.WorldDataManager
import com.jalnoren.gamecore.model.WorldMainModel
import com.jalnoren.gamecore.packagedown.PackageDownloadExtraHelper
import com.jalnoren.gamecore.utils.WorldSPUtil
import com.jalnoren.net.WorldMainApiPresenter
import com.jalnoren.plugin.graft.bean.GraftDownloadData
import com.jalnoren.plugin.graft.bean.GraftDownloadList
import com.jalnoren.plugin.graft.core.GraftResourceManager
import com.jalnoren.service.api.base.ModuleCallBack
import com.jalnoren.service.api.graft.GraftPao
import com.jalnoren.utils.ActivityManager
import com.jalnoren.utils.KidsFileUtils
import com.jalnoren.color.utils.KidsGsonUtil
import com.jalnoren.utils.KidsNetUtil
import com.jalnoren.utils.UIUtil
import com.jalnoren.utils.ZipUtil
import com.jalnoren.utils.kidsthread.KidsThreadUtil
import com.jalnoren.utils.log.KidsLogTag
import com.jalnoren.utils.log.KidsLogUtil
import com.jalnoren.utils.rxbus.KidsEvent
import com.jalnoren.utils.rxbus.KidsRxBus
import com.jalnoren.utils.sound.SoundType
import com.jalnoren.utils.sound.WorldSoundManager
import com.google.gson.reflect.TypeToken
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.base.util.SpUtil
import com.ralbetec.android.util.FileUtils
import com.ralbetec.jalnoren.network.BaseObserver
import com.ralbetec.jalnoren.network.BaseResponse
import com.ralbetec.jalnoren.network.bean.ErrorEntity
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Singleton, so task, retryCounts and pointMap are shared by every caller. They are touched from
 * network callbacks and from the two single-thread executors used below.
 */
object GraftDownloadManager {

    /**
     * Per graft type, holds the download list plus its state, progress, unzip flags, final paths
     * and errors. Both start functions treat state 1 as a download already in progress.
     */
    internal val task = GraftDownloadTask()

    /*请求失败后重试*/
    private val retryCounts: ConcurrentHashMap<String, Int> = ConcurrentHashMap()

    /**
     * Analytics point per game ident. It is created on the first start event and reused by later
     * start, pause and success events. It is a plain HashMap, so it is not safe to share across
     * threads.
     */
    val pointMap: HashMap<String, GameBuriedPoint> = HashMap()

    /** 获取子包下载地址  */
    private fun doBatchPackageUrl(graftTypes: List<String>?, back: ModuleCallBack<Boolean>?) {
        // A null or empty list counts as success, so the caller goes on using whatever is already
        // cached.
        if (graftTypes.isNullOrEmpty()) {
            back?.onResult(true)
            return
        }
        // All package idents of all requested types go into one batch request. Types with no
        // package array add nothing.
        val req = GetPackageFileInfoDataByIdentReq()
        for (targetType in graftTypes) {
            val packageArray = GraftResourceManager.getPackageArray(targetType) ?: continue
            for (packageIdent in packageArray) {
                req.addPackageResult(packageIdent)
            }
        }
        // If no type had packages there is nothing to ask for, so this reports success without a
        // network call.
        if (req.packageResultList.isEmpty()) {
            back?.onResult(true)
            return
        }
        WorldMainApiPresenter.getInstance().getPackageFileInfoDataByIdent(
            req,
            object : BaseObserver<GetPackageFileInfoDataResp>() {
                override fun onData(baseResponse: BaseResponse<GetPackageFileInfoDataResp>) {
                    if (baseResponse.data == null || baseResponse.data.packageFileResultList == null) {
                        return
                    }
                    // Cache work runs on the GAME_DELETE single-thread executor. The hash file and
                    // preference writes therefore never overlap with other tasks queued on that
                    // tag.
                    KidsThreadUtil.executeSingle(KidsThreadUtil.SingleTag.GAME_DELETE) {
                        KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN, "【批量请求地址】批量请求完成...")
                        // The hash file maps each preference key to the hashCode of the JSON last
                        // stored under it. It lets unchanged entries skip the preference write. A
                        // missing or empty file starts with an empty map.
                        val downCache = File(BBModuleManager.getContext().cacheDir.toString() + "/downCacheByte")
                        val batchUrlResultHash = File(downCache, "batchUrlResultHash")
                        val fileCacheStr = KidsFileUtils.readFile(batchUrlResultHash)
                        var urlResultHash: HashMap<String, Int>?
                        urlResultHash = if (TextUtils.isEmpty(fileCacheStr)) {
                            null
                        } else {
                            KidsGsonUtil.fromJson(
                                fileCacheStr,
                                object : TypeToken<HashMap<String?, Int?>?>() {}.type
                            )
                        }
                        if (urlResultHash == null) {
                            urlResultHash = HashMap()
                        }
                        val preferences =
                            SpUtil.getInstance("world_batch_package_preferences")
                        var updateCache = false
                        val data = baseResponse.data
                        for (bean in data.packageFileResultList) {
                            if (bean == null) {
                                return@executeSingle
                            }
                            // Entries are cached under the device language, which is the language
                            // used for lookup, even when the server returns another language.
                            val language = UIUtil.getLanguage()
                            // For example, ident "abc" with language "en" gives
                            // "key_batch_abc_en". getPackageFileResultBean builds the same key, so
                            // reads only find entries written under the current device language.
                            val packageKey = String.format(
                                "%s_%s_%s",
                                "key_batch",
                                bean.packageIdent,
                                language
                            )
                            val newValue = KidsGsonUtil.toJson(bean)
                            // Compares only the hashCode of the serialized bean. If the JSON
                            // hashes to the stored value, the entry is treated as unchanged and
                            // skipped.
                            val newHashCode = newValue.hashCode()
                            val oldHashCode = urlResultHash[packageKey]
                            if (oldHashCode != null && oldHashCode == newHashCode) {
                                continue
                            }
                            // A changed or new entry updates both the in-memory hash map and the
                            // preference value. The hash file itself is written once, after the
                            // loop.
                            updateCache = true
                            urlResultHash[packageKey] = newHashCode
                            preferences[packageKey] = newValue
                        }
                        // Only when at least one entry changed is the hash file rewritten and
                        // GraftResourceManager.updateAll called.
                        if (updateCache) {
                            KidsFileUtils.writeFile(
                                batchUrlResultHash,
                                KidsGsonUtil.toJson(urlResultHash),
                                false
                            )
                            // 更新属性字段
                            GraftResourceManager.updateAll()
                        }
                        // Runs on the executor thread after the cache is written. startDownload's
                        // callback, and through it startGraftDownload, therefore sees the fresh
                        // entries.
                        back?.onResult(true)
                    }
                }

                override fun onError(err: ErrorEntity) {
                    KidsLogUtil.e(
                        KidsLogTag.PACKAGE_DOWN, "【批量请求地址】批量请求错误...%s", err.errMsg
                    )
                    // A failed request reports false. startDownload turns that into a posted state
                    // 5.
                    back?.onResult(false)
                }

                override fun onAfter() {}
            })
    }

    /** 单个子包下载开始处理  */
    internal fun startGraftDownload(graftType: String) {
        // A type with no package array starts nothing and records no task.
        val packageArray = GraftResourceManager.getPackageArray(graftType) ?: return
        // 安装过程, 判定当前下载状态
        val curDownloadState = task.getCurDownloadState(graftType)
        // State 1 means a download for this type is running, so a second start, including a retry,
        // is dropped.
        if (curDownloadState == 1) {
            KidsLogUtil.d(
                KidsLogTag.PACKAGE_DOWN, "【子包】graftType=》%s 正在下载中。。。", graftType
            )
            return
        }
        // Hands the current activity, when there is one, to the helper under the type's ident.
        val activity = ActivityManager.getDefault().getCurAct()
        if (activity != null) {
            PackageDownloadExtraHelper.updateDownloadActivity(
                GraftResourceManager.getIdent(graftType), activity
            )
        }
        val packageDownDataList: MutableList<PackageDownloadInfo> = ArrayList()
        val fileDirPath = File(getDownloadPath(graftType)).absolutePath
        // Starts at 1 and is overwritten by each package that has URLs. The last such package
        // decides how many failures end the retries in onFailure.
        var downUrlDataSize = 1
        // Number of failed attempts in the current run. It selects the URL index below and resets
        // when the run finishes or gives up.
        val retryCount = retryCounts[graftType] ?: 0
        for (packageIdent in packageArray) {
            // Packages with no cached result, no file info or no URLs are skipped silently.
            val packageFileResultBean: PackageFileResultBean = getPackageFileResultBean(packageIdent, UIUtil.getLanguage()) ?: continue
            val packageFileInfo: PackageFileResultBean.PackageFileInfo? = packageFileResultBean.packageFileInfo
            if (packageFileInfo == null) {
                continue
            }

            // 下载地址不存在
            val downUrlDataArray = packageFileInfo.fileUrlData
            if (downUrlDataArray.isNullOrEmpty()) {
                continue
            }
            // Once the attempt count equals this package's URL count, every address has been
            // tried. The count is cleared and no download starts for the whole type.
            if (retryCount == packageFileInfo.fileUrlData.size) {
                KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN, "【子包】retryCount finish Exit! ==$retryCount")
                retryCounts.remove(graftType)
                return
            }
            downUrlDataSize = packageFileInfo.fileUrlData.size
            // This picks the download address for this attempt. For example, with 3 addresses and
            // retryCount 1, index 1 is used. The language file below uses the same index, wrapped
            // to its own address count.
            val reqIndex = retryCount % packageFileInfo.fileUrlData.size
            // graftKey selects the folder and resource type: "game" for graft packages, otherwise
            // "cocos" when dimensionID is 1 and "unity" for any other value.
            val graftKey: String = if (GraftPao.isGraftPackage(packageIdent)) {
                "game"
            } else {
                if (packageFileInfo.dimensionID == 1) "cocos" else "unity"
            }
            val resMd5: String? = packageFileInfo.fileMD5
            val fileSize: Long = packageFileInfo.fileSize.toLong()
            // 创建下载地址
            val downModuleTempCacheDir = "$fileDirPath/cache_down/"
            // 解压地址
            val packageLocalFileDir = fileDirPath + File.separator + graftKey + File.separator + packageIdent + File.separator + resMd5
            val curResource = GraftResourceManager.getResource(graftType)
            // 是否需要下载这个资源
            val isNeedDown = !curResource.isResInstallByMd5(resMd5!!)

            // 下载主包资源
            if (isNeedDown) {
                // Uses the address chosen by reqIndex, so each retry moves to the next mirror.
                val downUrlData = packageFileInfo.fileUrlData[reqIndex]
                val targetUrl: String? = downUrlData.fileUrl
                val packageDownloadInfo = PackageDownloadInfo(targetUrl)
                packageDownloadInfo.setTitle(packageIdent)
                packageDownloadInfo.destFileMd5 = resMd5
                packageDownloadInfo.total = fileSize
                // targetUrl is reused as the local file path: cache_down/ plus the MD5 plus the
                // suffix GameDownloadUtil.getType gives for the URL.
                packageDownloadInfo.targetUrl = downModuleTempCacheDir + resMd5 + GameDownloadUtil.getType(targetUrl)
                // 设置扩展字段,方便回调使用
                packageDownloadInfo.setExtInfo("packageIdent", packageIdent) // 当前包名
                packageDownloadInfo.setExtInfo("resType", graftKey) // 资源类型
                packageDownloadInfo.setExtInfo("unzipDir", "$packageLocalFileDir/resource/") // 解压地址
                packageDownDataList.add(packageDownloadInfo)
            }
            // A package without language info, or without language URLs, only gets its main
            // archive.
            val packageLangFile = packageFileResultBean.langFileInfo ?: continue
            val langDownUrlArray = packageLangFile.fileUrlData
            if (langDownUrlArray.isNullOrEmpty()) {
                continue
            }
            val langFileMd5: String? = packageLangFile.fileMD5
            val lang: String? = packageLangFile.lang
            val langDownResType = "${graftKey}_lang"
            // 是否需要下载这个资源
            val isNeedDownLang: Boolean = if (isNeedDown) {
                true
            } else {
                !curResource.isResInstallByMd5(langFileMd5!!)
            }
            if (!isNeedDownLang) {
                continue
            }
            // Wraps the shared index to this file's own URL count. For example, reqIndex 2 with 2
            // language URLs uses index 0.
            val downUrlData = packageLangFile.fileUrlData[reqIndex % langDownUrlArray.size]
            val downUrl: String? = downUrlData.fileUrl
            val downLangData = PackageDownloadInfo(downUrl)
            downLangData.setTitle(packageIdent + "_lang")
            downLangData.destFileMd5 = langFileMd5
            downLangData.total = fileSize
            downLangData.targetUrl = downModuleTempCacheDir + langFileMd5 + GameDownloadUtil.getType(downUrl)
            // 设置扩展字段,方便回调使用
            downLangData.setExtInfo("packageIdent", packageIdent) // 当前包名
            downLangData.setExtInfo("resType", langDownResType) // 资源类型
            // Language files unzip under language/<md5>/. resPackageDir is where a Unity language
            // pack is copied after unzip.
            downLangData.setExtInfo("unzipDir", "$packageLocalFileDir/language/$langFileMd5/") // 解压地址
            downLangData.setExtInfo("resPackageDir", "$packageLocalFileDir/resource/$packageIdent") // 主包资源目录
            downLangData.setExtInfo("lang", lang)
            packageDownDataList.add(downLangData)
        }
        // Mirrors each queued download as GraftDownloadData, so the task can track progress and
        // results per resType.
        val info = GraftDownloadList(graftType)
        for (temp in packageDownDataList) {
            val data = GraftDownloadData()
            data.graftResKey = temp.getExtInfo("resType")
            data.packageIdent = temp.getExtInfo("packageIdent")
            data.zipFilePath = temp.targetUrl
            data.fileSize = temp.total
            data.resMd5 = temp.destFileMd5
            data.lang = temp.getExtInfo("lang")
            info.addPackageDownData(data)
        }
        // 记录该子包的下载任务
        task.putGraftTypeDown(graftType, info)
        // Begins at index 0. Items run strictly in list order, and each starts only after the
        // previous one has unzipped.
        startPackageDownload(packageDownDataList, 0, downUrlDataSize, graftType)
    }

    /** 开始单个子包下载  */
    @Suppress("SameParameterValue")
    internal fun startPackageDownload(
        dataList: List<PackageDownloadInfo>,
        curIndex: Int,
        downUrlDataSize: Int,
        graftType: String,
    ) {
        // An empty list starts nothing, though the task entry was already recorded.
        if (dataList.isEmpty()) {
            return
        }
        // Past the last item the whole run succeeded. The retry count is cleared so a later run
        // starts again at URL index 0.
        if (dataList.size == curIndex) {
            retryCounts.remove(graftType)
            return
        }
        if (curIndex >= 0 && curIndex < dataList.size) {
            val info = dataList[curIndex]
            PackageDownloadManager.getInstance().download(info, object : PackageDownloadCallback() {
                override fun onFinish(
                    packageDownloadInfo: PackageDownloadInfo,
                    targetFile: File
                ) {
                    // Unzipping runs on the GAME_UNZIP single-thread executor, so archives never
                    // unzip in parallel.
                    KidsThreadUtil.executeSingle(KidsThreadUtil.SingleTag.GAME_UNZIP) {
                        val resType = info.getExtInfo("resType")
                        var unzipDir = packageDownloadInfo.getExtInfo("unzipDir")
                        KidsLogUtil.d(
                            KidsLogTag.PACKAGE_DOWN,
                            "【子包解压】resType=%s, thread=%s 解压到=%s",
                            resType,
                            Thread.currentThread().name,
                            unzipDir
                        )
                        // 如果没有解压目录,则跳过解压
                        if (TextUtils.isEmpty(unzipDir)) {
                            // With no unzip folder the item is marked done and the chain moves to
                            // the next index.
                            task.updateLastResFilePath(
                                graftType, resType, unzipDir
                            )
                            task.updateUnZipSucc(
                                graftType, resType, true
                            )
                            startPackageDownload(
                                dataList, curIndex + 1, downUrlDataSize, graftType
                            )
                            return@executeSingle
                        }
                        // unZipResource clears the target folder first, so a repeated unzip does
                        // not mix in old files.
                        val unZipSucc = unZipResource(targetFile, unzipDir)
                        if (unZipSucc) {
                            // 判定如果是Unity语言包,需要将解压后的目录移动到资源目录
                            if (TextUtils.equals(resType, "unity_lang")) {
                                val resPackageDir = packageDownloadInfo.getExtInfo("resPackageDir")
                                KidsLogUtil.d(
                                    KidsLogTag.PACKAGE_DOWN,
                                    "【子包解压】resType=》%s, Unity资源目录 resPackageDir=%s",
                                    resType,
                                    resPackageDir
                                )
                                // 进一步判定resPackageDir目录是否存在
                                if (FileUtils.isDir(resPackageDir)) {
                                    // 将解压后的文件夹复制到resPackageDir下面
                                    FileUtils.copy(unzipDir, resPackageDir)
                                    // 删除临时解压目录unzipDir
                                    FileUtils.delete(unzipDir)
                                    task.updateLastResFilePath(
                                        graftType, resType, resPackageDir
                                    )
                                    KidsLogUtil.d(
                                        KidsLogTag.PACKAGE_DOWN, "【子包解压】Unity语音移动目录=》%s", unzipDir
                                    )
                                }
                            }
                            KidsLogUtil.d(
                                KidsLogTag.PACKAGE_DOWN,
                                "【子包解压】%s完成目录=》%s",
                                resType,
                                unzipDir
                            )
                            // 如果不是语言包,则目录为 dirPath+packageIdent
                            if (!resType!!.contains("_lang")) {
                                unzipDir += packageDownloadInfo.getExtInfo("packageIdent") + "/"
                            }
                            KidsLogUtil.d(
                                KidsLogTag.PACKAGE_DOWN, "【子包解压】最终保存目录: destThemePath=》%s", unzipDir
                            )
                            // For cocos_lang with a language set, the recorded path adds it:
                            // ".../language/<md5>/" becomes ".../language/<md5>/en/".
                            if (!TextUtils.equals(resType, "unity_lang")) {
                                val lang = packageDownloadInfo.getExtInfo("lang")
                                // 生成真正的资源目录
                                val lastUrl: String = if (TextUtils.equals(
                                        resType,
                                        "cocos_lang"
                                    ) && !TextUtils.isEmpty(lang)
                                ) {
                                    unzipDir + lang + "/"
                                } else {
                                    unzipDir
                                }
                                task.updateLastResFilePath(
                                    graftType, resType, lastUrl
                                )
                            }
                            task.updateUnZipSucc(
                                graftType, resType, true
                            )
                            // Chains to the next item from inside this callback, so the sequence
                            // advances one finished unzip at a time.
                            startPackageDownload(
                                dataList, curIndex + 1, downUrlDataSize, graftType
                            )
                        } else {
                            KidsLogUtil.e(
                                KidsLogTag.PACKAGE_DOWN,
                                "【子包解压】解压失败 %s",
                                targetFile.absolutePath
                            )
                            // An unzip failure records an error and stops the chain. The retry
                            // count is left unchanged.
                            task.updateErrorInfo(
                                graftType, resType, "解压失败: " + targetFile.absolutePath
                            )
                        }
                    }
                }

                override fun onCancel(packageDownloadInfo: PackageDownloadInfo) {}

                // Each failure adds one to the type's attempt count. For example, with 3 URLs the
                // first two failures rebuild the list using URL index 1, then 2. The third failure
                // makes the count equal 3, records the error and clears the count.
                override fun onFailure(errorMsg: String, code: Int) {
                    val retryCount = (retryCounts[graftType] ?: 0) + 1
                    retryCounts[graftType] = retryCount
                    if (retryCount == downUrlDataSize) {
                        retryCounts.remove(graftType)
                        val resType = info.getExtInfo("resType")
                        task.updateErrorInfo(
                            graftType, resType, "下载失败:$errorMsg $code"
                        )
                    } else {
                        KidsLogUtil.d(
                            KidsLogTag.PACKAGE_DOWN,
                            "【子包下载】子包下载重试 retryCount=%s", retryCount
                        )
                        // The retry rebuilds the type's whole list. Items whose MD5 is already
                        // installed are left out by the check in startGraftDownload.
                        startGraftDownload(graftType)
                    }
                }

                override fun onProgress(currentSize: Long, totalSize: Long) {
                    val sum = totalSize
                    val cur = currentSize
                    // Whole percent of the file, for example 512 of 2048 bytes gives 25.
                    val progress = (cur * 100 / sum).toInt()
                    val resType = info.getExtInfo("resType")
                    val curProcess = task.getCurProcess(graftType, resType)
                    // Updates only when the whole percent changes, so the task gets at most about
                    // 101 updates per file.
                    if (progress != curProcess) {
                        task.updateProcess(graftType, resType, progress)
                    }
                }

                override fun onPause(packageDownloadInfo: PackageDownloadInfo) {}
            })
        }
    }

    /** 本地资源文件存放路径  */
    fun getDownloadPath(graftType: String?): String {
        // Everything for a type lives in one folder under the app files folder, which delete
        // removes in full.
        return "${BBModuleManager.getContext().filesDir}/graft_resource/$graftType"
    }

    /**
     * 代理事件处理
     */
    private fun onDownloadPause(ident: String) {
        if (TextUtils.isEmpty(ident)) {
            return
        }
        // Pauses only an existing point; an ident without one is ignored.
        val point = pointMap[ident]
        point?.pause()
    }

    private fun onDownloadStart(id: String, ident: String, moduleName: String) {
        if (TextUtils.isEmpty(ident)) {
            return
        }
        // Sound and both analytics start events fire on every call, even when a point already
        // exists.
        WorldSoundManager.getInstance().play(SoundType.DownloadStart)

        // 游戏下载打点
        AioDownloadPoint.start(ident, "分类_$moduleName")
        // 下载埋点
        SharjhGamePoint.downloadGameStart(id, ident, if (GraftPao.isInstall(ident)) "升级" else "非升级")

        // An existing point restarts its timing. Its module name changes only when a non-empty,
        // different name is given; the init block always passes "".
        if (pointMap.containsKey(ident)) {
            val point = pointMap[ident]
            if (point != null) {
                point.startTimeRecord()
                if (!TextUtils.isEmpty(moduleName) && !TextUtils.equals(point.moduleName, moduleName)) {
                    point.moduleName = moduleName
                }
            }
            return
        }

        // A new point is made only when game info exists for the ident.
        val info = WorldDataManager.getInstance().getGameInfo(ident) ?: return

        pointMap[ident] = GameBuriedPoint(info, moduleName)
    }

    /**
     * Saves a type 0 record under the current language, refreshes open time, the download map and
     * the recent list, then reports analytics when a point exists.
     */
    private fun onDownloadSuccess(info: GameAndVideoBean?) {
        if (info == null) {
            return
        }
        // 保存下载记录信息
        val gameInfo = LocalGameInfo()
        gameInfo.key = info.getIdent()
        gameInfo.type = 0
        gameInfo.updateTime = System.currentTimeMillis()
        val resourceInfo: LocalGameInfo.ResourceInfo = LocalGameInfo.ResourceInfo(info)
        gameInfo.resourceInfoMap[UIUtil.getLanguage()] = resourceInfo
        WorldDataManager.getInstance().addGameRecord(gameInfo)
        // 更新打开时间
        WorldSPUtil.updateOpenTime(info.ident)

        // 更新游戏下载记录 Map
        val gameDownloadInfo = GameDownloadInfo(info, gameInfo)
        WorldDataManager.getInstance().updateDownloadGameInfo(gameDownloadInfo)

        // 每次下载成功后都刷新一下最近下载列表
        WorldMainModel.getInstance().reloadRecentData()

        // 游戏下载打点
        val key = info.getIdent()
        val point: GameBuriedPoint? = pointMap[key]
        if (point != null) {
            AioDownloadPoint.complete(point.ident, KidsNetUtil.getConnectTypeAnalysis())
            SharjhGamePoint.downloadGameSuccess(point.id, point.ident, point.totalTime)
        }

        // 播放声音
        WorldSoundManager.getInstance().play(SoundType.DownloadSuccess)
    }

    /**
     * Runs on the object's first use, so the listener is active only after something touches
     * GraftDownloadManager.
     */
    init {
        // 接收子包下载状态, 转换为游戏下载信息
        KidsRxBus.register(
            this, KidsEvent.GRAFT_DOWNLOAD_INFO
        ) { info: GraftDownloadList ->
            // 通知原数据 ident
            val ident = GraftResourceManager.getIdent(info.graftType)
            // Graft states map to game states: 0→0, 1→1, 2→2 with pause, 3→5, 4→3, 5→10, 6→1, and
            // 7→4 with start analytics. Progress is copied from allProcess.
            val gameInfo: GameAndVideoBean? = WorldDataManager.getInstance()
                .getGameInfo(ident)
            if (gameInfo != null) {
                val data = GameDownloadInfo(gameInfo, null)
                data.progress = info.allProcess
                when (info.downloadState) {
                    0 -> data.state = 0
                    1 -> data.state = 1
                    2 -> {
                        data.state = 2;
                        onDownloadPause(data.getIdent())
                    }
                    3 -> {
                        data.state = 5
                    }
                    4 -> {
                        data.state = 3
                    }
                    5 -> {
                        data.state = 10
                    }
                    6 -> {
                        data.state = 1
                    }
                    7 -> {
                        data.state = 4
                        onDownloadStart(gameInfo.id, data.getIdent(), "")
                    }
                }
                KidsRxBus.post(KidsEvent.GAME_DOWNLOAD_INFO, data)
            }
            // Success handling runs after the game event is posted. onDownloadSuccess returns at
            // once when no game info was found.
            if (info.downloadState == 4) {
                onDownloadSuccess(gameInfo)
            }
        }
    }

    /** 解压下载的数据包  */
    internal fun unZipResource(file: File, destDir: String?): Boolean {
        // Returns false when the archive is missing or any exception is thrown during delete or
        // unzip.
        if (file.exists()) {
            try {
                FileUtils.delete(destDir)
                ZipUtil.unZipFolder(file.absolutePath, destDir)
                return true
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
        }
        return false
    }

    /** 对已安装的子模块进行批量更新操作  */
    fun checkPackageUpdate() {
        // Refreshes the cached URL info only for installed types, with no callback. updateAll runs
        // only when some entry changed.
        val doneTypes: MutableList<String> = ArrayList()
        val graftTypes = GraftResourceManager.getGraftList()
        for (graftType in graftTypes) {
            if (isInstall(graftType)) {
                doneTypes.add(graftType)
            }
        }
        doBatchPackageUrl(doneTypes, null)
    }

    /** 删除子项目资源  */
    @WorkerThread
    fun delete(graftType: String) {
        // 1.删除资源目录
        val dir = File(getDownloadPath(graftType))
        // Removes the type's whole folder, then asks the resource to update so install state
        // matches the disk.
        if (dir.exists()) {
            FileUtils.delete(dir)
        }
        // 2.更新资源状态
        GraftResourceManager.getResource(graftType).update()
    }

    fun getPackageFileResultBean(packageIdent: String?, language: String?): PackageFileResultBean? {
        // Reads the entry written by doBatchPackageUrl, using "" as the default when no entry
        // exists.
        val value = SpUtil.getInstance("world_batch_package_preferences").get(
            String.format("%s_%s_%s", "key_batch", packageIdent, language), ""
        )
        return KidsGsonUtil.fromJson(value, PackageFileResultBean::class.java)
    }

    /** 是否安装该模块  */
    fun isInstall(graftType: String): Boolean {
        // Reports the resource's own install flag; nothing on disk is checked here.
        return GraftResourceManager.getResource(graftType).isInstall
    }

    /** 是否有更新资源  */
    fun isUpdate(graftType: String): Boolean {
        // Reports the resource's own update flag.
        return GraftResourceManager.getResource(graftType).isUpdate
    }

    /** 开始下载  */
    fun startDownload(ident: String, graftType: String) {
        // 下载过程, 判定当前下载状态
        val curDownloadState = task.getCurDownloadState(graftType)
        // Same in-progress guard as startGraftDownload, but a rejected start also sends a
        // failed-start point and plays a sound.
        if (curDownloadState == 1) {
            KidsLogUtil.d(
                KidsLogTag.PACKAGE_DOWN,
                "【子包】graftType=》%s 正在下载中。。。无需再次请求",
                graftType
            )
            AioDownloadPoint.startFail(GraftResourceManager.getIdent(graftType), "正在下载")
            WorldSoundManager.getInstance().play(SoundType.Downloading)
            return
        }
        val info = GraftDownloadList(graftType)
        // State 7 is posted before the request, so the init block reports game state 4 and runs
        // start analytics while the URLs are fetched.
        info.downloadState = 7
        KidsRxBus.post(KidsEvent.GRAFT_DOWNLOAD_INFO, info)
        SharjhGamePoint.downloadGameRequest("0", ident, "请求url地址-发起请求")
        // On success, startGraftDownload reads the cache just written. When nothing needed
        // requesting, this callback runs at once on the calling thread.
        doBatchPackageUrl(listOf(graftType)) { isSuccess: Boolean? ->
            if (isSuccess!!) {
                GraftDownloadManager.startGraftDownload(graftType)
                SharjhGamePoint.downloadGameRequest("0", ident, "请求url地址-请求成功")
            } else {
                // updateErrorInfo posts failInfo, so the item leaves the requesting state.
                val failInfo = GraftDownloadList(graftType)
                // State 5 maps to game state 10 in the init block.
                failInfo.downloadState = 5
                failInfo.updateErrorInfo("GetUrl", "获取地址失败！")
                SharjhGamePoint.downloadGameRequest("0", ident, "请求url地址-请求失败")
            }
        }
    }

}

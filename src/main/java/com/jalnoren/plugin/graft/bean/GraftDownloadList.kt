/*
 * Tracks download and unzip progress for every file of one graft type and, once all are done,
 * swaps the stored resources over to the new ones. Call addPackageDownData for every file before
 * any updates arrive, because each file's share of the total comes from its size relative to all
 * files added so far. updateProcess and updateUnZipSucc recalculate the overall progress and post
 * it as a GRAFT_DOWNLOAD_INFO event. When everything is unzipped, new MD5 and path entries go into
 * preferences under the "graftType_" prefix, zips and superseded resources are deleted, and
 * GraftResource is refreshed. updateErrorInfo ends the task as failed instead.
 */
package com.jalnoren.plugin.graft.bean

import android.text.TextUtils
import com.jalnoren.plugin.graft.core.GraftResourceManager
import com.jalnoren.plugin.graft.download.GraftDownloadManager
import com.jalnoren.utils.KidsAppUtil
import com.jalnoren.utils.KidsNetUtil
import com.jalnoren.utils.log.KidsLogTag
import com.jalnoren.utils.log.KidsLogUtil
import com.jalnoren.utils.rxbus.KidsEvent
import com.jalnoren.utils.rxbus.KidsRxBus
import com.jalnoren.utils.sound.SoundType
import com.jalnoren.utils.sound.WorldSoundManager
import com.jalnoren.utils.sp.KidsSpUtil
import com.jalnoren.utils.sp.key.SpKeyGraft
import com.ralbetec.android.util.FileUtils
import java.io.File
import java.util.Collections

/**
 * 功能：扩展包单个包下载文件列表
 */
class GraftDownloadList(val graftType: String) {
    // 所有单个下载文件列表
    private val packageDownDataList: MutableList<GraftDownloadData> = Collections.synchronizedList(ArrayList())
    // 所有包整体进度
    var allProcess = 0
    // GraftDownloadState 整体下载状态
    var downloadState = 0
    // 下载错误信息
    private var errorInfo: String? = null

    // 计算所有进度
    private fun calculateAllProcess() {
        // This local shadows the field. An unzipped file counts its full share, and one still
        // downloading counts only 90% of its share. For example, with sizes 300 and 100 the shares
        // are 0.75 and 0.25; if the first is unzipped and the second is at 50, the total is 75 +
        // (0.9*50*0.25 = 11) = 86.
        var allProcess = 0
        var allSucc = true
        for (downData in packageDownDataList) {
            allProcess += if (downData.unZipSucc) {
                (100.0 * downData.perOfList).toInt()
            } else {
                allSucc = false
                (0.9 * downData.process * downData.perOfList).toInt() // 整体值 下载是90% 解压是10%
            }
        }
        this.allProcess = allProcess
        // Each term is truncated to an int, so three equal thirds give 33*3 = 99; clamping to 100
        // on full success hides that shortfall.
        if (allSucc || allProcess > 100) {
            this.allProcess = 100
        }

        // 成功只回调一次。
        if (!allSucc && this.allProcess < 100) {
            KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN, "【结果】发送当前整体进度通知 allProcess = %s", allProcess)
            downloadState = 1 // 下载中
            KidsRxBus.post(KidsEvent.GRAFT_DOWNLOAD_INFO, this)
        } else {
            KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN, "【结果】全部下载解压成功！allProcess=%s", this.allProcess)
            // 只在全部成功一个时候处理
            val reloadPackage: MutableList<String?> = ArrayList()
            val oldPackageMD5: MutableList<String?> = ArrayList()
            val preKey = graftType + "_"
            for (downData in packageDownDataList) {
                // Looks up the MD5 last recorded for this resource key; a different MD5 means the
                // folder stored under the old MD5 must be removed.
                val sp_graft_path_old = KidsSpUtil.get(SpKeyGraft.GraftMD5, preKey + downData.graftResKey) as String?
                if (!TextUtils.equals(sp_graft_path_old, downData.resMd5)) {
                    // 需要删除旧的资源,同时需要从游戏内存中删除旧的资源
                    reloadPackage.add(KidsSpUtil.get(SpKeyGraft.GraftPath, preKey + sp_graft_path_old) as String?)
                    oldPackageMD5.add(sp_graft_path_old)
                }
                // 更新新的资源
                KidsSpUtil.set(SpKeyGraft.GraftMD5, preKey + downData.graftResKey, downData.resMd5!!)
                KidsSpUtil.set(SpKeyGraft.GraftPath, preKey + downData.resMd5, downData.lastResFilePath!!)
            }

            // 删除掉所有原始zip
            for (downData in packageDownDataList) {
                FileUtils.delete(downData.zipFilePath)
            }

            // 删除旧的包
            for (oldPackage in reloadPackage) {
                // For a path like ".../pkgA/resource/x", everything from the last "/resource/" on
                // is cut off, and ".../pkgA" is deleted as a whole.
                if (oldPackage!!.contains("/resource/")) {
                    // 回溯到根，是扩展包
                    val toIndex = oldPackage.substring(0, oldPackage.lastIndexOf("/resource/"))
                    val rootDir = File(toIndex)
                    if (rootDir.exists() && rootDir.isDirectory) {
                        FileUtils.delete(rootDir)
                    }
                } else if (oldPackage.contains("/language/")) { // 扩展语言
                    val oldPackageParentFile = File(oldPackage).parentFile
                    if (oldPackageParentFile != null && oldPackageParentFile.exists() && oldPackageParentFile.isDirectory) {
                        FileUtils.delete(oldPackageParentFile)
                    }
                } else { // unity
                    FileUtils.delete(oldPackage)
                }
            }

            // 删除旧的路径
            for (value in oldPackageMD5) {
                // Old MD5 path entries are dropped only after their folders are deleted, since the
                // deletion list was read from them.
                KidsSpUtil.delete(SpKeyGraft.GraftPath, preKey + value)
            }
            onDownloadSuccess()
        }
    }

    private fun onDownloadSuccess() {
        // The task is removed and preferences are already written before update() runs, so
        // GraftResource reads the new MD5 and path entries.
        GraftDownloadManager.task.removeGraftTypeDown(graftType)
        KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN, "【结果】本地保存配置和删除旧数据完成，发送成功通知！ allProcess = %s", allProcess)
        downloadState = 4 // 下载成功
        GraftResourceManager.getResource(graftType).update()
        KidsRxBus.post(KidsEvent.GRAFT_DOWNLOAD_INFO, this)
    }

    // 添加单个下载文件信息
    fun addPackageDownData(downData: GraftDownloadData) {
        // A non-positive size is rejected only in test mode; otherwise the entry is accepted and
        // gets a zero share.
        if (downData.fileSize <= 0 && KidsAppUtil.isAppTestMode()) {
            throw RuntimeException("文件fileSize大小不能为空！")
        }
        packageDownDataList.add(downData)

        // 计算每个包下载比例
        var allSize: Long = 0
        // Shares are recomputed over all entries on every add, so they sum to 1 only once the last
        // file is added; if all sizes are zero, the shares are left unchanged.
        for (data in packageDownDataList) {
            allSize += data.fileSize
        }
        if (allSize > 0) {
            for (data in packageDownDataList) {
                data.perOfList = 1.0 * data.fileSize / allSize
            }
        }
    }

    // 获取当前下载进度
    fun getCurProcess(resKey: String?): Int {
        // Returns the first entry with a matching key, or 0 when the key is unknown.
        for (data in packageDownDataList) {
            if (TextUtils.equals(resKey, data.graftResKey)) {
                return data.process
            }
        }
        return 0
    }

    // 更新错误信息
    fun updateErrorInfo(errorCode: String?, expBody: String?) {
        errorInfo = "$errorCode-$expBody"
        // State 5 marks failure; the task is removed so the graft type can be downloaded again,
        // and the sound depends on whether the network is connected.
        downloadState = 5 // 下载失败
        GraftDownloadManager.task.removeGraftTypeDown(graftType)
        KidsRxBus.post(KidsEvent.GRAFT_DOWNLOAD_INFO, this)
        if (KidsNetUtil.isConnect()) {
            WorldSoundManager.getInstance().play(SoundType.CantPlay)
        } else {
            WorldSoundManager.getInstance().play(SoundType.NetworkError)
        }
    }

    // 更新最新资源路径
    fun updateLastResFilePath(resKey: String?, lastResFilePath: String?) {
        // Only the first matching entry is changed; an unknown key is ignored.
        for (downData in packageDownDataList) {
            if (TextUtils.equals(resKey, downData.graftResKey)) {
                downData.lastResFilePath = lastResFilePath
                break
            }
        }
    }

    // 更新进度
    fun updateProcess(resKey: String?, process: Int) {
        for (data in packageDownDataList) {
            if (TextUtils.equals(resKey, data.graftResKey)) {
                data.process = process
                break
            }
        }
        // Recalculating after every change may trigger finalization when the last file reaches its
        // final state.
        calculateAllProcess()
    }

    // 更新解压成功
    fun updateUnZipSucc(resKey: String?, unZipSucc: Boolean) {
        for (data in packageDownDataList) {
            if (TextUtils.equals(resKey, data.graftResKey)) {
                data.unZipSucc = unZipSucc
                break
            }
        }
        calculateAllProcess()
    }
}

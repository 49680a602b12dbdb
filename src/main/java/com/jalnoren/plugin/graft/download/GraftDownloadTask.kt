/*
 * Keeps one GraftDownloadList per graft type in a concurrent map and forwards progress, file path,
 * unzip and error updates to the entry for that type. When no entry is registered for the type,
 * every update does nothing and the progress and state reads return 0, so putGraftTypeDown must
 * run before updates can take effect.
 */
package com.jalnoren.plugin.graft.download

import com.jalnoren.plugin.graft.bean.GraftDownloadList
import java.util.concurrent.ConcurrentHashMap

/**
 * Describe:下载对象
 */
internal class GraftDownloadTask : ConcurrentHashMap<String, GraftDownloadList>() {

    /**
     * 添加新的下载信息
     */
    fun putGraftTypeDown(graftType: String, graftDownloadList: GraftDownloadList) {
        // A second call with the same type replaces the earlier list.
        put(graftType, graftDownloadList)
    }

    /**
     * 移除对应的下载信息
     */
    fun removeGraftTypeDown(graftType: String) {
        remove(graftType)
    }

    /**
     * 获取当前下载进度
     */
    fun getCurProcess(graftType: String, downMd5: String?): Int {
        return get(graftType)?.getCurProcess(downMd5) ?: 0
    }

    /**
     * 更新当前下载进度
     */
    fun updateProcess(graftType: String, downMd5: String?, process: Int) {
        get(graftType)?.updateProcess(downMd5, process)
    }

    /**
     * 更新当前下载资源版本的下载包路径
     */
    fun updateLastResFilePath(graftType: String, resMd5: String?, lastResFilePath: String?) {
        get(graftType)?.updateLastResFilePath(resMd5, lastResFilePath)
    }

    /**
     * 获取当前资源下载状态
     */
    fun getCurDownloadState(graftType: String): Int {
        // 0 is also the answer for an unknown type, so callers cannot tell a missing entry from a
        // stored state of 0.
        return get(graftType)?.downloadState ?: 0
    }

    /**
     * 更新解压状态
     */
    fun updateUnZipSucc(graftType: String, resMd5: String?, isUnZipSucc: Boolean) {
        get(graftType)?.updateUnZipSucc(resMd5, isUnZipSucc)
    }

    /**
     * 更新错误信息对象
     */
    fun updateErrorInfo(graftType: String, errorCode: String?, errorMsg: String?) {
        get(graftType)?.updateErrorInfo(errorCode, errorMsg)
    }
}

/*
 * Records app-update analytics events through AiolosSingleThread, reading the current update type
 * and version code from UpdateManager. Both public methods turn the update type into a label,
 * return without recording when that label is empty, and pass the label plus a version string as
 * the event arguments.
 */
package com.jalnoren.plugin.googleupdate.common

import android.text.TextUtils
import com.jalnoren.analytics.aiolos.AiolosSingleThread
import com.jalnoren.utils.KidsAppUtil

/**
 * 统计相关
 */
object AiolosHelper {
    /**
     * 升级相关事件
     */
    private const val EVENT_UPDATE_STATUS_EXPLORE = "af819ecb-c911-442b-90a0-70430bdd6ee8"
    private const val EVENT_UPDATE_STATUS_DOWNLOADING = "d2ac45b4-c19a-488f-b31f-f5d2ef48b5fd"
    private const val EVENT_UPDATE_STATUS_DOWNLOADED = "61cbd33b-4f1b-4712-a5cd-c43f777140c7"

    /**
     * 发送对应事件
     * @param status
     */
    fun sendEventByStatus(status: Int) {
        // Only update types 0 and 1 yield a label; any other type leaves this empty, so no event
        // is sent.
        val updateType = getAppUpdateTypeString(UpdateManager.appUpdateType)
        if (TextUtils.isEmpty(updateType)) {
            return
        }
        var event = ""
        // Only status 2 (downloading) and 11 (downloaded) pick an event; for example, status 5
        // leaves it empty and the method returns below.
        when (status) {
            // 下载中
            2 -> event = EVENT_UPDATE_STATUS_DOWNLOADING
            // 下载完成
            11 -> event = EVENT_UPDATE_STATUS_DOWNLOADED
            else -> {}
        }
        if (TextUtils.isEmpty(event)) {
            return
        }
        // 发送对应事件
        AiolosSingleThread.recordEvent(event, updateType, getVersionString(UpdateManager.appUpdateVersionCode))
    }

    /**
     * 发送弹窗曝光事件
     */
    fun sendUpdateViewExploreEvent() {
        val updateType = getAppUpdateTypeString(UpdateManager.appUpdateType)
        if (TextUtils.isEmpty(updateType)) {
            return
        }
        // The dialog-exposure event does not depend on any download status.
        AiolosSingleThread.recordEvent(EVENT_UPDATE_STATUS_EXPLORE, updateType, getVersionString(UpdateManager.appUpdateVersionCode))
    }

//*************************************************** 工具 **************************************************/

    /**
     *
     * 获取升级类型字符串
     * @param appUpdateType
     *
     */
    private fun getAppUpdateTypeString(appUpdateType: Int): String {
        return when (appUpdateType) {
            0 -> "灵活升级"
            1 -> "强制升级"
            else -> ""
        }
    }

    /**
     *
     * 获取版本号参数
     * 主要用于统计
     * @param appUpdateVersionCode
     *
     */
    private fun getVersionString(appUpdateVersionCode: Int): String {
        return KidsAppUtil.getAppVersionName()
    }
}

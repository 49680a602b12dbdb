/*
 * Builds one analytics event and sends it: a caller creates it with an event, chains addParam,
 * setImmediately and setAddCommonParam, then calls report. report hands reportSync to
 * KidsThreadUtil.executeAnalysis, and reportSync makes sure the map exists, adds the shared age
 * and network values unless turned off, logs, and sends through the immediate or the regular
 * helper. Parameters live in one map per instance, so each report sends everything added so far.
 */
package com.jalnoren.analytics.point

import com.jalnoren.managers.UserManager
import com.jalnoren.utils.KidsNetUtil
import com.jalnoren.utils.kidsthread.KidsThreadUtil
import com.jalnoren.utils.log.KidsLogTag
import com.jalnoren.utils.log.KidsLogUtil
import com.ralbetec.android.analysis.helper.BaseSharjahAssistHelper
import com.ralbetec.android.analysis.helper.SharjahAssistHelper

import java.util.HashMap

/**
 * @desc 沙迦事件埋点
 */
open class SharjahPoint(event: SharjahEvent) {
    protected var event: SharjahEvent = event
    protected var params: MutableMap<String, String>? = null

    // 是否立即上报，默认否
    protected var immediately = false

    // 是否默认添加公用参数，默认是
    protected var addCommonParam = true

    /**
     * 设置参数
     */
    fun addParam(name: String, value: Any?): SharjahPoint {
        if (params == null) {
            params = HashMap(5)
        }
        // Values are stored as text, and a null value becomes the string "null".
        params!!.put(name, value.toString())
        return this
    }

    /**
     * 是否立即上报，默认否
     */
    fun setImmediately(value: Boolean): SharjahPoint {
        immediately = value
        return this
    }

    /**
     * 是否添加公用参数，默认是
     */
    fun setAddCommonParam(value: Boolean): SharjahPoint {
        addCommonParam = value
        return this
    }

    /**
     * 上报Sharjah事件
     *
     */
    open fun report() {
        KidsThreadUtil.executeAnalysis { reportSync() }
    }

    fun reportSync() {
        if (params == null) {
            params = HashMap(3)
        }
        if (addCommonParam) {
            // Writes into the same map, so caller values under Ageoversea or Network are
            // overwritten.
            addCommonParam(params)
        }
        KidsLogUtil.i(KidsLogTag.ANALYTICS, "【Sharjah】事件Id = %s\n param = %s", event.eventId, params)
        if (immediately) {
            BaseSharjahAssistHelper.customEventsImmediateReport(event.eventId, params!!)
        } else {
            SharjahAssistHelper.customReport(event.eventId, params!!)
        }
    }

    companion object {
        /**
         * 添加公共参数
         */
        fun addCommonParam(params: MutableMap<String, String>?) {
            if (params == null) {
                return
            }
            // 年龄
            params["Ageoversea"] = when (UserManager.getAge()) {
                -1 -> "默认(未设置)"
                // An age code maps to a label, e.g. 1 gives "海外0~5", and any code outside -1..2
                // gives "超出范围".
                0 -> "海外通龄0~12"
                1 -> "海外0~5"
                2 -> "海外6~8"
                else -> "超出范围"
            }
            // 网络
            params["Network"] = KidsNetUtil.getNetworkType()
        }
    }
}

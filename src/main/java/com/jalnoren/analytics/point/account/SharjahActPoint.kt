/*
 * Account-module event that reports only after participate(). report() tags it with the source
 * under Event, while report(operation) sends that tagged report from a fresh instance, then
 * replaces Event with Eventoperation on this one and sends again.
 */
package com.jalnoren.analytics.point.account

import android.text.TextUtils

import com.jalnoren.analytics.point.SharjahEvent
import com.jalnoren.analytics.point.SharjahPoint

/**
 * @desc 账号行为模块
 */
class SharjahActPoint(val from: ActFrom) : SharjahPoint(SharjahEvent.ACT) {
    // 是否参加
    private var participate = false

    init {
        setAddCommonParam(true)
    }

    /**
     * 设置是否参与
     */
    fun participate(): SharjahActPoint {
        participate = true
        return this
    }

    /**
     * 上报Sharjah事件
     */
    override fun report() {
        if (participate) {
            addParam("Event", from.actFrom)
            super.report()
        }
    }

    /**
     * 上报Sharjah事件
     *
     * @param operation 操作来源
     */
    fun report(operation: String? = null) {
        if (participate) {
            SharjahActPoint(from).participate().report()
        }
        // The operation report goes out whether or not participate() was called, and a null or
        // empty operation sends nothing here. E.g. source "login" and operation "tap" give
        // "login-tap".
        if (TextUtils.isEmpty(operation).not()) {
            try {
                if (params != null && params!!.containsKey("Event")) {
                    params?.remove("Event")
                }
            } catch (_: Exception) {
            }
            addParam("Eventoperation", from.actFrom + "-" + operation)
            super.report()
        }
    }
}

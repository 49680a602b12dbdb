/*
 * Popup-module event with the same flow: report() adds the source under Pop once participate() is
 * set, and report(operation) first sends that from a fresh instance.
 */
package com.jalnoren.analytics.point.pop

import android.text.TextUtils

import com.jalnoren.analytics.point.SharjahEvent
import com.jalnoren.analytics.point.SharjahPoint

/**
 * @desc 弹窗模块
 */
class SharjahPopPoint(val from: PopFrom) : SharjahPoint(SharjahEvent.POP) {
    // 是否参加
    private var participate = false

    init {
        setAddCommonParam(true)
    }

    /**
     * 设置是否参与
     */
    fun participate(): SharjahPopPoint {
        participate = true
        return this
    }

    /**
     * 上报Sharjah事件
     */
    override fun report() {
        if (participate) {
            addParam("Pop", from.popFrom)
            super.report()
        }
    }

    /**
     * 上报Sharjah事件
     *
     * @param operation 操作来源
     */
    fun report(operation: String) {
        if (participate) {
            SharjahPopPoint(from).participate().report()
        }
        if (TextUtils.isEmpty(operation).not()) {
            // Drops Pop so the operation report carries only Operation as source-operation, and
            // this report ignores participate.
            params?.remove("Pop")
            addParam("Operation", from.popFrom + "-" + operation)
            super.report()
        }
    }
}

/*
 * Collects app logs in memory and keeps per-type counters for display. Every add method goes
 * through addGeneralLog, which appends a GeneralLogBean carrying the current time and call stack
 * to logs. It also raises the total and unread counts of the matching LogModelBean in logModelMap,
 * creating an ungrouped entry for an unknown type. addLogModel names groups without changing their
 * counts.
 */
package com.ralbetec.jalnoren.debug.manager

import com.ralbetec.jalnoren.debug.bean.GeneralLogBean
import com.ralbetec.jalnoren.debug.bean.LogModelBean
import com.ralbetec.jalnoren.debug.interfaces.IDebugLogControl

import java.util.ArrayList
import java.util.LinkedHashMap

class DebugLogControl : IDebugLogControl {
    var logs: MutableList<GeneralLogBean> = ArrayList()
    /**
     * LinkedHashMap keeps insertion order, so initDefaultLogModel sets the order ad, statistical,
     * app, game, error for groups that are not present yet.
     */
    var logModelMap: MutableMap<Int, LogModelBean> = LinkedHashMap()

    /**
     * 初始化日志模型
     */
    override fun initDefaultLogModel() {
        addLogModel(DebugConfigManager.LOG_TYPE_AD, "广告日志")
        addLogModel(DebugConfigManager.LOG_TYPE_STATISTICAL, "统计日志")
        addLogModel(DebugConfigManager.LOG_TYPE_APP, "应用日志")
        addLogModel(DebugConfigManager.LOG_TYPE_GAME, "游戏日志")
        addLogModel(DebugConfigManager.LOG_TYPE_ERROR, "错误日志")
    }

    /**
     * 保存应用日志
     *
     * @param log 日志内容
     * @param tags 日志标签
     */
    override fun addAppLog(log: String, vararg tags: String) {
        addGeneralLog(DebugConfigManager.LOG_TYPE_APP, log, *tags)
    }

    /**
     * 保存广告日志
     *
     * @param log 日志内容
     * @param tags 日志标签
     */
    override fun addAdLog(log: String, vararg tags: String) {
        addGeneralLog(DebugConfigManager.LOG_TYPE_AD, log, *tags)
    }

    /**
     * 保存统计日志
     *
     * @param log 日志内容
     * @param tags 日志标签
     */
    override fun addStatisticalLog(log: String, vararg tags: String) {
        addGeneralLog(DebugConfigManager.LOG_TYPE_STATISTICAL, log, *tags)
    }

    /**
     * 保存游戏日志
     *
     * @param log 日志内容
     * @param tags 日志标签
     */
    override fun addGameLog(log: String, vararg tags: String) {
        addGeneralLog(DebugConfigManager.LOG_TYPE_GAME, log, *tags)
    }

    /**
     * 保存异常错误日志
     *
     * @param e 日志内容
     */
    override fun addExceptionLog(e: Exception) {
        // Records the exception's toString text under the single tag "error"; the stored stack is
        // the current thread's.
        addGeneralLog(DebugConfigManager.LOG_TYPE_ERROR, "$e", "error")
    }

    /**
     * 保存日志
     *
     * @param type 日志类型
     * @param log  日志内容
     */
    override fun addGeneralLog(type: Int, log: String, vararg tags: String) {
        val logBean = GeneralLogBean()
        logBean.setType(type)
        logBean.setLog(log)
        logBean.setTags(tags)
        logBean.setTime(System.currentTimeMillis())
        logBean.setStackTraceElements(Thread.currentThread().stackTrace)
        logs.add(logBean)
        // A first log of an unknown type creates its group with both counts at 1, since this log
        // is already counted.
        var cl = logModelMap[type]
        if (cl == null) {
            cl = LogModelBean(type, "未分组", 1, 1)
            logModelMap[type] = cl
        } else {
            cl.setAllNum(cl.getAllNum() + 1)
            cl.setUnreadNum(cl.getUnreadNum() + 1)
        }
    }

    /**
     * 添加日志模型
     *
     * @param type 日志类型
     * @param name 日志名
     */
    override fun addLogModel(type: Int, name: String) {
        // An existing group keeps its counts and only takes the new name. For example, an app log
        // added before initDefaultLogModel gives (101, "未分组", 1, 1), which then becomes (101,
        // "应用日志", 1, 1).
        var cl = logModelMap[type]
        if (cl == null) {
            cl = LogModelBean(type, name, 0, 0)
            logModelMap[type] = cl
        } else {
            cl.setType(type)
            cl.setName(name)
        }
    }
}

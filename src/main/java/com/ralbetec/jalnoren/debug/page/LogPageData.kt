/*
 * Debug page that collects log entries, each stamped with its tags, the current time and the
 * calling thread's stack.
 */
package com.ralbetec.jalnoren.debug.page

import com.ralbetec.jalnoren.debug.bean.GeneralLogBean

class LogPageData(title: String) : BasePageData(title) {

    var logs:MutableList<GeneralLogBean> = ArrayList()

    fun addGeneralLog(log:String,vararg tags:String){
        val bean = GeneralLogBean()
        bean.log = log
        bean.tags = tags
        bean.time = System.currentTimeMillis()
        // Captured at the call, so the trace includes addGeneralLog itself.
        bean.stackTraceElements = Thread.currentThread().stackTrace
        logs.add(bean)
    }
}

/*
 * Holds a reminder's status and its time values, all nullable strings that default to null.
 */
package com.ralbetec.jalnoren.account.core.bean.jalnoren

class RestReminderBean {
    /**
     * 提醒状态
     */
    var status: String? = null
    var getup_time: String? = null
    var brush_time: String? = null

    var lunch_time: String? = null
    var sleep_time: String? = null
    var eat_time: String? = null
}

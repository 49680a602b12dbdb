/*
 * Groups three reminder settings, each a nullable RestReminderBean that defaults to null.
 */
package com.ralbetec.jalnoren.account.core.bean.jalnoren

class RestAppointBean {
    /**
     * 喝水/吃药提醒
     */
    var alarm: RestReminderBean? = null

    /**
     * 起床/刷牙提醒
     */
    var night: RestReminderBean? = null

    /**
     * 坐姿提醒
     */
    var sitting: RestReminderBean? = null
}

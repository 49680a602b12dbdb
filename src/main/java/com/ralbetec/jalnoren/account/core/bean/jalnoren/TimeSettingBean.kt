/*
 * Holds use and rest durations as strings that default to empty.
 */
package com.ralbetec.jalnoren.account.core.bean.jalnoren

class TimeSettingBean {
    /**
     * 使用时长
     */
    var use_time: String = ""

    /**
     * 休息时长
     */
    var rest_time: String = ""
}

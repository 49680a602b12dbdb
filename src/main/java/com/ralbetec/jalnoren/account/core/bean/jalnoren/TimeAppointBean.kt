/*
 * Holds time settings for three schedule modes, each a nullable TimeSettingBean.
 */
package com.ralbetec.jalnoren.account.core.bean.jalnoren

class TimeAppointBean {
    /**
     * 每日模式
     */
    var everyday: TimeSettingBean? = null

    /**
     * 周末模式
     */
    var weekend: TimeSettingBean? = null

    /**
     * 工作日模式
     */
    var workday: TimeSettingBean? = null
}

/*
 * Holds VIP start and end times, both null until set.
 */
package com.ralbetec.jalnoren.account.core.bean.jalnoren

/**
 * 微信登录有，手机号/邮箱/账户密码没有
 */
class VipTime {
    var vip_start_time: String? = null
    var vip_end_time: String? = null
}

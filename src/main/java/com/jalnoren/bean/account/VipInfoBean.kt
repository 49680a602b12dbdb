/*
 * Holds one VIP entitlement whose two status checks are mutually exclusive; an is_pay value other
 * than "1" or "2" makes both false.
 */
package com.jalnoren.bean.account

data class VipInfoBean(
    var vip_type: String,//权益类型，0表示超级vip，1表示普通vip
    var is_pay: String,//是否开通，1表示已购买，2表示已过期
    var vip_start_time: String,//开通时间
    var vip_end_time: String//过期时间
) {

    /**
     * 是否购买
     */
    fun isPay(): Boolean {
        return "1" == is_pay
    }

    /**
     * 是否过期
     */
    fun isPayOverdue(): Boolean {
        return "2" == is_pay
    }
}

package com.ralbetec.jalnoren.account.core.bean.jalnoren

/**
 * All fields are non-null strings, so a response missing one fails to map.
 */
data class VipInfoBean(
    //会员类型。1 普通会员，0 超级会员
    var vip_type: String,
    //是否开通或到期 ： 1 开通，0 未开通 2 到期。
    var is_pay: String,
    var vip_start_time: String,
    var vip_end_time: String
) {
    /**
     * Compares with "1" only; "0", "2" or anything else is false.
     */
    fun isPay(): Boolean {
        return "1" == is_pay
    }
    fun isPayOverdue(): Boolean {
        return "2" == is_pay
    }
}

/*
 * Holds account details and VIP entitlements. Regular VIP status comes from the top-level is_pay
 * flag, while super VIP status comes from the vip_list entry whose type is "0". All flags are
 * compared as strings, so a missing or unexpected code reads as false.
 */
package com.jalnoren.bean.account

class UserInfoBean {
    var is_binding_smallprogram: String = ""//是否绑定小程序，1表示已经绑定
    var is_pay: String? = null//是否购买vip
    var setting_type: String? = null//是否设置密码,0表示未注册，1表示只有手机号注册，2表示已经设置密码
    var avatar: String = ""//用户头像
    var userName: String = "" //用户名
    var phone: String? = null//手机号码
    var create_time: String = ""
    var account_id: String = ""//账户id
    var account_sign_type: String = ""//账户标示，微信为weixin，支付宝为alipay
    var account_sign: String = ""//账户标示，微信为wx_openid，支付宝为alipay_userid
    var vip_list: MutableList<VipInfoBean>? = mutableListOf<VipInfoBean>()

    /**
     * 获取超级用户信息
     */
    fun getSuperVipInfo(): VipInfoBean? {
        // Returns the first entry with vip_type "0"; a null or empty list, or no matching entry,
        // yields null.
        vip_list?.forEach {
            if ("0" == it.vip_type) {
                return it
            }
        }
        return null
    }

    /**
     * 获取普通用户信息
     */
    fun getVipInfo(): VipInfoBean? {
        vip_list?.forEach {
            if ("1" == it.vip_type) {
                return it
            }
        }
        return null
    }

    /**
     * 判断是否绑定小程序
     */
    fun isBindingSmallprogram(): Boolean {
        return "1" == is_binding_smallprogram
    }

    /**
     * 是否购买vip（普通vip或超级vip）
     */
    fun isPay(): Boolean {
        // Regular status is read from is_pay here, not from the type-"1" vip_list entry that
        // getVipInfo returns.
        return isRegularMembers() || isSuperRegularMembers()
    }

    /**
     * vip是否过期（普通vip或超级vip）
     */
    fun isPayOverdue(): Boolean {
        // The two checks are independent, so a user paid for one tier and overdue on the other
        // makes both isPay and isPayOverdue true.
        return isRegularMembersOverdue() || isSuperRegularMembersOverdue()
    }

    /**
     * 普通vip是否开通
     */
    fun isRegularMembers(): Boolean {
        return "1" == is_pay
    }

    /**
     * 普通vip是否过期
     */
    fun isRegularMembersOverdue(): Boolean {
        return "2" == is_pay
    }

    /**
     * 超级vip是否开通
     */
    fun isSuperRegularMembers(): Boolean {
        getSuperVipInfo()?.let {
            if (it.isPay()) {
                return true
            }
        }
        return false
    }

    /**
     * 超级vip是否过期
     */
    fun isSuperRegularMembersOverdue(): Boolean {
        getSuperVipInfo()?.let {
            if (it.isPayOverdue()) {
                return true
            }
        }
        return false
    }
}

/*
 * Holds a user's profile, a single baby entry and membership state, with getters that read string
 * flags. addBabyInfo writes only the first slot of user_baby, and babyInfo reads that slot back.
 * isPay combines the top-level is_pay flag with the super-member entry picked from vip_list, and
 * isPayOverdue combines the matching expired states.
 */
package com.ralbetec.jalnoren.account.core.bean.jalnoren

/**
 * 用户数据Bean
 */
class UserInfoBean {
    var account_id: String = ""
    //用户账号，手机号一键登录才有
    var phone: String? = null
    //头像
    var avatar: String = ""
    //创建时间
    var create_time: String = ""
    //会员列表
    var vip_list : List<VipInfoBean>? = ArrayList()
    //会员状态。0：未开通，1：开通，2：到期
    var is_pay: String? = null
    //宝宝列表，一个
    var user_baby: MutableList<BabyInfoBean>? = ArrayList()
    //宝宝每天使用时长设置列表
    var time_setting: TimeAppointBean? = null
    //护眼提醒设置
    var rest_reminder: RestAppointBean? = null
    var setting_type: String? = null

    //是否绑定公众号微信登录 1 是，0 否
    var is_binding_smallprogram: String = ""
    //若选择了登陆注册，则为空
    var vip_time: VipTime? = null
    //可以为空，选择账号登录时，账号的签名类型，wechat或qq，否则为空
    var account_sign_type: String = ""
    //选择账号登录时，忘记密码成功时候使用
    var account_sign: String = ""

    /**
     * A null argument only makes sure user_baby exists. A non-null one is added when the list is
     * empty and otherwise overwrites index 0, so any later entries stay untouched.
     */
    fun addBabyInfo(info: BabyInfoBean?) {
        if (info == null) {
            if (user_baby == null) {
                user_baby = ArrayList()
            }
        } else {
            if (user_baby == null) {
                user_baby = ArrayList()
            }
            // 只保留一个宝宝，列表为空时添加，否则替换第一个
            user_baby?.let {
                if (it.isEmpty()) it.add(info) else it[0] = info
            }
        }
    }

    val babyInfo: BabyInfoBean?
        get() {
            try {
                // Gives the first baby, or null when the list is null or empty.
                if (user_baby != null && user_baby!!.isNotEmpty()) {
                    return user_baby!![0]
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

    //是否是会员  has member rights - 是否拥有会员权益
    val isPay: Boolean
        get() = isRegularMembers || isSuperRegularMembers

    //会员是否到期
    val isPayOverdue: Boolean
        get() = isRegularMembersOverdue || isSuperRegularMembersOverdue
    //是否普通会员
    val isRegularMembers: Boolean
        get() = "1" == is_pay

    //是否会员已到期
    val isRegularMembersOverdue: Boolean
        get() = "2" == is_pay

    //超级会员数据，可能null
    val superVipInfo: VipInfoBean?
        get() {
            // Returns the first entry whose vip_type is "0", ignoring later duplicates; a null or
            // empty list yields null.
            if (vip_list != null) {
                for(v in vip_list!!){
                    if("0" == v.vip_type) {
                        return v
                    }
                }
            }
            return null
        }

    //普通会员数据，可能null
    val vipInfo: VipInfoBean?
        get() {
            // Same search as superVipInfo but for vip_type "1". isRegularMembers does not use it
            // and reads only the top-level is_pay.
            if (vip_list != null) {
                for(v in vip_list!!){
                    if("1" == v.vip_type) {
                        return v
                    }
                }
            }
            return null
        }

    //是否开启超级会员，且是否在时限内
    val isSuperRegularMembers: Boolean
        get() {
            // Example: with top-level is_pay "0" and vip_list holding {vip_type "0", is_pay "1"},
            // this is true, so isPay is true.
            val vipInfo: VipInfoBean? = superVipInfo
            return (vipInfo != null) && vipInfo.isPay()
        }

    //超级会员是否已到期
    val isSuperRegularMembersOverdue: Boolean
        get() {
            val vipInfo: VipInfoBean? = superVipInfo
            return vipInfo != null && vipInfo.isPayOverdue()
        }

    /**
     * The default empty string gives false; only "1" gives true.
     */
    val isBindingSmallprogram: Boolean
        get() = "1" == is_binding_smallprogram
}

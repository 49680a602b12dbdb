package com.ralbetec.jalnoren.account.core.bean.jalnoren

/**
 * 宝宝信息Bean
 */
class BabyInfoBean {
    //宝宝昵称
    var name: String? = null
    //生日，秒
    var birthday: Long = 0L
    //性别 1：男，2：女，其他：未设置
    var sex: String = "0"

    /**
     * True while no sex was chosen ("1" boy, "2" girl).
     */
    val isNotSetSex: Boolean
        get() = "1" != sex && "2" != sex
}

/*
 * Holds one member-center user record as mutable fields, which are all nullable strings except the
 * two Long fields that default to 0. Yes/no values such as IsAppRegister, IsPayPassword and
 * IsPassword are kept as the text "1" or "0". Only isPassword turns one of these flags into a
 * Boolean.
 */
package com.ralbetec.jalnoren.account.core.bean.jalnoren

/**
 * 会员中心用户数据Bean
 */
class UcenterBean {
    var NickName: String? = null
    var AvatarUrl: String? = null
    var CoverUrl: String? = null
    var Location: String? = null
    var Sex: String? = null
    var Birthday: String? = null
    var Sign: String? = null
    var VipType: String? = null
    var VipSignature: String? = null
    var VipRightsID: String? = null
    var VipExpiry: String? = null
    var LoginSignature: String? = null
    var LoginCode: String? = null
    /**
     * Defaults to 0 until a value is assigned, so 0 cannot be told apart from an unset stamp.
     */
    var LoginStamp: Long = 0
    var UnionID: String? = null
    var AccountID: Long = 0
    var VipStartTime: String? = null
    var VipEndTime: String? = null
    var UserName: String? = null
    var CountryID: String? = null
    var ProvinceID: String? = null
    var CityID: String? = null
    var DistrictID: String? = null
    var Phone: String? = null
    var Email: String? = null
    var Account: String? = null
    var Ip: String? = null
    var RegisterDate: String? = null
    //是否是App账户 1：是 0：否
    var IsAppRegister: String? = null
    //应用注册时间
    var AppRegisterDate: String? = null
    var AccountIDCode: String? = null
    var AccountIDSignature: String? = null
    var SyncSignature: String? = null
    //是否有二级密码 1：是 0：否
    var IsPayPassword: String? = null
    //账户是否有登录密码，（进行密码改密码的时候 IsPassword = 1；未设置密码的时候改密码 ，需要旧密码传传 0 ）
    var IsPassword: String? = null
    var AccountGroupID: String? = null
    //是否需要生成id码
    var IsCodeCreate: String? = null
    var IsRegister: String? = null
    /**
     * Stays null when no list is assigned; callers must handle null and an empty list.
     */
    var VipTypeList: List<VipTypeListBean>? = null
    /**
     * True only when IsPassword is exactly "1"; null, "0" or any other text gives false.
     */
    fun isPassword(): Boolean {
        return "1" == IsPassword
    }
}

/*
 * Holds a parsed login response in which the user and user-center sections arrive as lists.
 * getUserInfo and getUCenter return the first element, or null when the list is null or empty.
 * getBabyInfo reads through getUserInfo, so it is also null when no user is present.
 */
package com.ralbetec.jalnoren.account.core.bean.jalnoren

import com.google.gson.annotations.SerializedName

class LoginInfoBean {

    /**
     * 用户信息
     */
    var userinfo: List<UserInfoBean>? = null

    /**
     * 第三方绑定信息
     */
    @SerializedName("third_bind_list")
    var thirdBindList: List<ThirdBindInfoBean>? = null

    /**
     * 用户中心
     */
    var ucenter: List<UcenterBean>? = null

    /**
     * 应用内订单
     */
    @SerializedName("in_app")
    var inApp: List<InAppOrderBean>? = null

    /**
     * Kept as a String here, unlike the Int code in LoginResultBean.
     */
    var code: String? = null

    var msg: String? = null


    var notice_code: String? = null

    fun getUserInfo(): UserInfoBean? {
        return try {
            // Only element 0 is read, and any further entries are ignored; an exception is printed
            // and turned into null.
            if (userinfo?.isNotEmpty() == true) {
                userinfo!![0]
            } else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getBabyInfo(): BabyInfoBean? {
        val userInfo = getUserInfo()
        return userInfo?.babyInfo
    }

    fun getUCenter(): UcenterBean? {
        return try {
            if (ucenter?.isNotEmpty() == true) {
                ucenter!![0]
            } else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

}

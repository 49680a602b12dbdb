/*
 * Builds the request body for one of three login styles: password, SMS code or third-party. Each
 * builder method writes ident, platform and deviceName plus its own credentials onto this instance
 * and returns it for chaining. It leaves the other styles' fields untouched, so an instance reused
 * across styles keeps the earlier values alongside the new ones.
 */
package com.ralbetec.jalnoren.account.core.bean.jalnoren

import com.google.gson.annotations.SerializedName

/**
 * @Desc : 登录参数体
 */
class PostLoginBodyBean {
    var ident: String? = null
    var platform: String? = null
    /**
     * Gson serializes this under the key device_name, and thirdLogin under third_login.
     */
    @SerializedName("device_name")
    var deviceName: String? = null
    var phone: String? = null
    var password: String? = null
    var code: String? = null
    @SerializedName("third_login")
    var thirdLogin: PostLoginThirdLoginBodyBean? = null

    fun login(
        ident: String,
        platform: String,
        deviceName: String,
        phone: String,
        password: String
    ): PostLoginBodyBean {
        this.ident = ident
        this.platform = platform
        this.deviceName = deviceName
        this.phone = phone
        this.password = password
        return this
    }


    fun smsLogin(
        ident: String,
        platform: String,
        deviceName: String,
        phone: String,
        code: String
    ): PostLoginBodyBean {
        this.ident = ident
        this.platform = platform
        this.deviceName = deviceName
        this.phone = phone
        this.code = code
        return this
    }

    fun thirdLogin(
        ident: String,
        platform: String,
        deviceName: String,
        thirdLogin: PostLoginThirdLoginBodyBean
    ): PostLoginBodyBean {
        this.ident = ident
        this.platform = platform
        this.deviceName = deviceName
        this.thirdLogin = thirdLogin
        return this
    }
}

/*
 * Carries third-party login credentials, which are nested in the login body under third_login;
 * token and openId may be null.
 */
package com.ralbetec.jalnoren.account.core.bean.jalnoren

import com.google.gson.annotations.SerializedName

data class PostLoginThirdLoginBodyBean (
    val third: String,
    @SerializedName("token")
    val token: String?,
    @SerializedName("open_id")
    val openId: String?,
    @SerializedName("union_id")
    val unionId: String,
)

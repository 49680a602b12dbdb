/*
 * Account constants plus two boolean flags kept in the AccountCacheFile preferences file. Each
 * flag has a setter and a reader. A reader called with cleanState true returns the stored value
 * and resets a true flag to false, so a set flag is reported once. Flags never written read as
 * false.
 */
package com.ralbetec.jalnoren.account.jalnoren

import com.ralbetec.android.base.util.PreferenceHelper

object JalnorenAccountConfig {
    /**
     * SharedPreferences文件名。
     */
    private const val ACCOUNT_CACHE_FILE = "AccountCacheFile"

    /**
     * 用来查询账号在Preferences中的Name
     */
    const val ACCOUNT_EACH_KEY = "ACCOUNT_EACH_KEY"

    /**
     * 登录过期错误码
     */
    const val LOGIN_HAS_EXPIRED_ERROR = 1

    /**
     * 用来查询登录是否过期在Preferences中的Name
     */
    const val LOGIN_HAS_EXPIRED_KEY = "LOGIN_HAS_EXPIRED_KEY"

    /**
     * 用来赋值账号在Preferences中的Name
     *
     * @param cleanState
     */
    fun setAccountEach(cleanState: Boolean) {
        // Here cleanState is the value stored, not a reset switch.
        PreferenceHelper.getFile(ACCOUNT_CACHE_FILE).putBoolean(ACCOUNT_EACH_KEY, cleanState)
    }

    /**
     * 用来查询账号在Preferences中的Name
     *
     * @param cleanState true/false 表示取值后是否将该值恢复为false
     */
    fun isAccountEach(cleanState: Boolean): Boolean {
        val atAccount = PreferenceHelper.getFile(ACCOUNT_CACHE_FILE).getBoolean(ACCOUNT_EACH_KEY, false)
        // Writes only when the flag is true and a reset was asked for. A false flag needs no
        // write. For example, (true, true) returns true and stores false.
        if (atAccount && cleanState) {
            setAccountEach(false)
        }
        return atAccount
    }

    /**
     * 用来赋值登录是否过期在Preferences中的Name
     *
     * @param cleanState
     */
    fun setLogHasExpired(cleanState: Boolean) {
        PreferenceHelper.getFile(ACCOUNT_CACHE_FILE).putBoolean(LOGIN_HAS_EXPIRED_KEY, cleanState)
    }

    /**
     * 用来查询登录是否过期在Preferences中的Name
     *
     * @param cleanState true/false 表示取值后是否将hasLoginExpired恢复为false
     */
    fun isLogHasExpired(cleanState: Boolean): Boolean {
        // Same read-then-clear pattern as isAccountEach, on the expiry key.
        val hasLoginExpired = PreferenceHelper.getFile(ACCOUNT_CACHE_FILE).getBoolean(LOGIN_HAS_EXPIRED_KEY, false)
        if (hasLoginExpired && cleanState) {
            setLogHasExpired(false)
        }
        return hasLoginExpired
    }

    /**
     * 最大重试次数
     */
    const val MAX_CHECKUSER_COUNT = 3

    /**
     * 网络异常状态码
     */
    const val NETWORK_ERROR = 0

    /**
     * 延迟时间1s
     */
    const val CHECKUSER_DELAYED = 1000L

    /**
     * 平台标识
     */
    const val platform = "2"

}

/*
 * Extends the account module contract with read access to the current user, account id and sign
 * values, calls that refresh user info, and Context-taking calls for logout, password and phone
 * dialogs in plain and member variants.
 */
package com.ralbetec.jalnoren.account.core.interfaces

import android.content.Context
import com.ralbetec.android.account.base.bean.UserBean

/**
 * @desc    对外提供服务的接口
 */
interface IJalnorenAccountModule : IAccountModule {

    /**
     * 返回用户信息
     *
     * @return     用户信息
     */
    val userInfo: UserBean?

    /**
     * 返回账户id
     *
     * @return     账户id
     */
    val accountId: String?

    fun getAccountSign(): String?

    fun getAccountSignType(): String?

    fun getLogoutDialog(context: Context)

    /**
     * 更新用户信息
     */
    fun updateUserInfo()

    /**
     * 更新会员的用户信息
     */
    fun updateUserInfoForVip()

    fun getSetupPasswordDialog(context: Context)

    fun getModifyPasswordDialog(context: Context)

    fun getChangePhoneDialog(context: Context)

    fun isLogHasExpired(cleanState: Boolean): Boolean

    fun isAccountEach(cleanState: Boolean): Boolean

    /**
     * Member counterparts of the three dialog calls above, with the same Context-only signature.
     */
    fun getMemberSetupPasswordDialog(context: Context);

    fun getMemberModifyPasswordDialog(context: Context);

    fun getMemberChangePhoneDialog(context: Context);

}

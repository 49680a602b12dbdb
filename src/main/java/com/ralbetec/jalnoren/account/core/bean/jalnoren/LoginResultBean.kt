/*
 * Wraps the outcome of a login attempt: a status code plus the payload that status carries. Each
 * companion factory creates a fresh instance, sets code and fills only the field for that outcome.
 * loginError sets msg, loginSuccess sets userBean and bindingAccount sets thirdLoginDataBean,
 * while smsCheck sets nothing beyond the code. Callers should branch on code before reading the
 * nullable payload fields.
 */
package com.ralbetec.jalnoren.account.core.bean.jalnoren

import com.ralbetec.android.account.base.bean.UserBean

/**
 * @Desc : 登录结果返回封装类
 */
class LoginResultBean {
    companion object {
        //登录失败
        const val LOGIN_ERROR_CODE = 0
        //登录成功
        const val LOGIN_SUCCESS_CODE = 1
        //需要滑块验证
        const val SMS_CHECK_CODE = 2

        //第三方登录需要绑定账号
        const val BINDING_ACCOUNT_CODE = 3

        /**
         * 登录失败错误信息返回
         */
        fun loginError(msg: String?): LoginResultBean {
            val res = LoginResultBean()
            res.code = LOGIN_ERROR_CODE
            res.msg = msg
            return res
        }

        /**
         * 登录成功结果返回
         */
        fun loginSuccess(userBean: UserBean): LoginResultBean {
            val res = LoginResultBean()
            res.code = LOGIN_SUCCESS_CODE
            res.userBean = userBean
            return res
        }

        /**
         * 需要滑块验证状态返回
         */
        fun smsCheck(): LoginResultBean {
            val res = LoginResultBean()
            res.code = SMS_CHECK_CODE
            return res
        }

        /**
         * 需要绑定账号状态返回
         */
        fun bindingAccount(thirdLoginDataBean: ThirdLoginDataBean): LoginResultBean {
            val res = LoginResultBean()
            res.code = BINDING_ACCOUNT_CODE
            res.thirdLoginDataBean = thirdLoginDataBean

            return res
        }
    }

    //登录状态
    var code: Int = LOGIN_ERROR_CODE

    //提示
    var msg: String? = null

    //登录后用户信息，登录成功时返回
    var userBean: UserBean? = null

    //第三方登录后用户信息
    var thirdLoginDataBean: ThirdLoginDataBean? = null
}

/*
 * Drives the normal login flow: show first tries an automatic login and falls back to the SMS
 * dialog, and each showX method opens the dialog for one step. Every dialog gets loginGroup = this
 * before show(), and that is how the dialogs reach the Login and its activity.
 */
package com.ralbetec.jalnoren.account.jalnoren.login.normal

import android.content.Context

import com.ralbetec.jalnoren.account.jalnoren.login.BaseLoginGroup
import com.ralbetec.jalnoren.account.jalnoren.login.BindThirdAccountDialog
import com.ralbetec.jalnoren.account.jalnoren.login.Login
import com.ralbetec.jalnoren.account.jalnoren.manager.AutoLoginManager
import com.ralbetec.jalnoren.account.core.bean.jalnoren.ThirdLoginDataBean
import com.ralbetec.jalnoren.account.core.dialog.LoadingDialog

class NormalLoginGroup : BaseLoginGroup() {

    var loadingDialog: LoadingDialog? = null

    override fun show(login: Login) {
        super.show(login)
        // Auto login runs only when the Login has an activity; otherwise nothing more opens here.
        // Its callbacks are this group's own methods, with showSmsLogin as the fallback dialog.
        login.activity?.let { act ->
            AutoLoginManager.autoLogin(act, 1, this::loginSucceed, this::loginEnd, this::loginCancel, this::showSmsLogin)
        }
    }

    override fun showThirdBind(context: Context, data: ThirdLoginDataBean) {
        val dialog = BindThirdAccountDialog(context, data)
        dialog.loginGroup = this
        dialog.show()
    }

    override fun showForgetPassword(context: Context) {
        val dialog = ForgetPasswordDialog(context)
        dialog.loginGroup = this
        dialog.show()
    }

    override fun showSmsLogin(context: Context) {
        val dialog = LoginSmsDialog(context)
        dialog.loginGroup = this
        dialog.show()
    }

    override fun showLogin(context: Context) {
        val dialog = LoginDialog(context)
        dialog.loginGroup = this
        dialog.show()
    }

    override fun showSmsCheck(context: Context, phone: String) {
        val dialog = SmsCheckDialog(context, phone)
        dialog.loginGroup = this
        dialog.show()
    }
}

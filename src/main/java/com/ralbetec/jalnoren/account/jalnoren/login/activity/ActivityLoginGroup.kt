/*
 * Routes each login step to an activity-styled dialog. show runs the base behaviour first, then
 * starts an auto-login when the login has an activity. Each other method builds its dialog, points
 * the dialog's loginGroup back at this group so later steps return here, and shows it.
 */
package com.ralbetec.jalnoren.account.jalnoren.login.activity

import android.content.Context

import com.ralbetec.jalnoren.account.jalnoren.login.BaseLoginGroup
import com.ralbetec.jalnoren.account.jalnoren.login.Login
import com.ralbetec.jalnoren.account.jalnoren.manager.AutoLoginManager
import com.ralbetec.jalnoren.account.core.bean.jalnoren.ThirdLoginDataBean
import com.ralbetec.jalnoren.account.core.dialog.LoadingDialog

class ActivityLoginGroup : BaseLoginGroup() {

    override fun show(login: Login) {
        super.show(login)
        // When login.activity is null, no auto-login is attempted.
        login.activity?.let {
            // The method references feed the auto-login outcome back into this group's own
            // success, end and cancel handlers, and let it open the SMS login dialog.
            AutoLoginManager.autoLogin(it, 5, this::loginSucceed, this::loginEnd, this::loginCancel, this::showSmsLogin)
        }
    }

    override fun showLogin(context: Context) {
        WorldActivityLoginDialog(context).apply {
            // loginGroup is set inside apply, before show() is called.
            this.loginGroup = this@ActivityLoginGroup
        }.show()
    }

    override fun showForgetPassword(context: Context) {
        WorldActivityForgetPasswordDialog(context).apply {
            this.loginGroup = this@ActivityLoginGroup
        }.show()
    }

    override fun showSmsCheck(context: Context, phone: String) {
        WorldActivitySmsCheckDialog(context, phone).apply {
            this.loginGroup = this@ActivityLoginGroup
        }.show()
    }

    override fun showSmsLogin(context: Context) {
        WorldActivityLoginSmsDialog(context).apply {
            this.loginGroup = this@ActivityLoginGroup
        }.show()
    }

    override fun showThirdBind(context: Context, data: ThirdLoginDataBean) {
        WorldActivityBindThirdAccountDialog(context, data).apply {
            this.loginGroup = this@ActivityLoginGroup
        }.show()
    }

    /**
     * Starts as null and nothing in this class assigns it.
     */
    var loadingDialog: LoadingDialog? = null
}

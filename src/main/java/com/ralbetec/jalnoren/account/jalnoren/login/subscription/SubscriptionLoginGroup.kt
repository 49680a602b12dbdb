/*
 * Routes the login flow to this module's dialogs. show runs the base setup first and then starts
 * an automatic login attempt. Each show* method builds one dialog, sets its loginGroup to this
 * instance and then shows it, so the dialog's actions report back to the same group.
 */
package com.ralbetec.jalnoren.account.jalnoren.login.subscription

import android.content.Context

import com.ralbetec.jalnoren.account.jalnoren.login.BaseLoginGroup
import com.ralbetec.jalnoren.account.jalnoren.login.Login
import com.ralbetec.jalnoren.account.jalnoren.manager.AutoLoginManager
import com.ralbetec.jalnoren.account.core.bean.jalnoren.ThirdLoginDataBean
import com.ralbetec.jalnoren.account.core.dialog.LoadingDialog

class SubscriptionLoginGroup : BaseLoginGroup() {

    var loadingDialog: LoadingDialog? = null

    override fun show(login: Login) {
        super.show(login)
        // Without an activity the automatic login is skipped, and nothing further happens here.
        login.activity?.let {
            // The group's own methods are passed in as callbacks. showSmsLogin refers to the
            // override below, so that outcome opens the SMS login dialog of this group.
            AutoLoginManager.autoLogin(it, 3,
                    ::loginSucceed, ::loginEnd, ::loginCancel, ::showSmsLogin)
        }
    }

    override fun showLogin(context: Context) {
        WorldLoginDialog(context).apply {
            this.loginGroup = this@SubscriptionLoginGroup
        }.show()
    }

    override fun showForgetPassword(context: Context) {
        WorldForgetPasswordDialog(context).apply {
            this.loginGroup = this@SubscriptionLoginGroup
        }.show()
    }

    override fun showSmsLogin(context: Context) {
        WorldLoginSmsDialog(context).apply {
            this.loginGroup = this@SubscriptionLoginGroup
        }.show()
    }

    override fun showSmsCheck(context: Context, phone: String) {
        WorldSmsCheckDialog(context, phone).apply {
            this.loginGroup = this@SubscriptionLoginGroup
        }.show()
    }

    override fun showThirdBind(context: Context, data: ThirdLoginDataBean) {
        WorldBindThirdAccountDialog(context, data).apply {
            this.loginGroup = this@SubscriptionLoginGroup
        }.show()
    }



}

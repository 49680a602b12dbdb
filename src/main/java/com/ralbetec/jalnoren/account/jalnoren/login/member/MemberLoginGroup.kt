/*
 * Opens the member login dialogs on demand. Each factory method sets the new dialog's loginGroup
 * to this group before showing it. show first runs the base behavior. Then, when the login has an
 * activity, it starts an automatic login whose outcomes go to this group's loginSucceed, loginEnd,
 * loginCancel and showSmsLogin.
 */
package com.ralbetec.jalnoren.account.jalnoren.login.member

import android.content.Context
import com.ralbetec.jalnoren.account.jalnoren.login.BaseLoginGroup
import com.ralbetec.jalnoren.account.jalnoren.login.BindThirdAccountDialog
import com.ralbetec.jalnoren.account.jalnoren.login.Login
import com.ralbetec.jalnoren.account.jalnoren.manager.AutoLoginManager
import com.ralbetec.jalnoren.account.core.bean.jalnoren.ThirdLoginDataBean
import com.ralbetec.jalnoren.account.core.dialog.LoadingDialog

class MemberLoginGroup : BaseLoginGroup() {

    var loadingDialog: LoadingDialog? = null

    override fun show(login: Login) {
        super.show(login)
        // With no activity the automatic login is skipped, though super.show has already run.
        login.activity?.let {
            AutoLoginManager.autoLogin(
                it,
                1,
                ::loginSucceed,
                ::loginEnd, ::loginCancel, ::showSmsLogin
            )
        }
    }

    override fun showForgetPassword(context: Context) {
        MemberForgetPasswordDialog(context).apply {
            loginGroup = this@MemberLoginGroup
        }.show()
    }

    override fun showLogin(context: Context) {
        MemberLoginDialog(context).apply {
            loginGroup = this@MemberLoginGroup
        }.show()
    }

    override fun showSmsCheck(context: Context, phone: String) {
        MemberSmsCheckDialog(context, phone).apply {
            loginGroup = this@MemberLoginGroup
        }.show()
    }

    override fun showSmsLogin(context: Context) {
        MemberLoginSmsDialog(context).apply {
            loginGroup = this@MemberLoginGroup
        }.show()
    }

    override fun showThirdBind(context: Context, data: ThirdLoginDataBean) {
        BindThirdAccountDialog(context, data).apply {
            loginGroup = this@MemberLoginGroup
        }.show()
    }
}

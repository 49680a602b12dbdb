/*
 * Base class for login dialogs that runs the password, SMS-code, password-reset and third-party
 * login flows and reports each outcome to the shared loginGroup. Most flows check their input with
 * CheckUtils, show the shared loadingDialog, call a helper singleton with an anonymous callback,
 * and on completion hide the loading dialog and call loginSucceed, loginFail or switch to another
 * dialog. Moving between dialogs goes through loginGroup: the show methods ask it to open the next
 * dialog and then close this one quietly with closeDialog, while an ordinary dismiss counts as a
 * cancel. An SMS-code countdown driven by a Handler reports each tick through changeCodeText,
 * which subclasses override to update their button. loginGroup should be set with setLoginGroup
 * before any flow runs, since bindThirdLogin dereferences it with !!.
 */
package com.ralbetec.jalnoren.account.jalnoren.login

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import com.jalnoren.color.utils.ToastUtil
import com.ralbetec.android.account.base.bean.UserBean
import com.ralbetec.jalnoren.account.jalnoren.manager.AutoLoginManager
import com.ralbetec.jalnoren.account.jalnoren.repository.ThirdLoginRepository
import com.ralbetec.jalnoren.account.jalnoren.utils.CheckUtils
import com.ralbetec.jalnoren.account.core.base.BaseDialog
import com.ralbetec.jalnoren.account.core.bean.jalnoren.ThirdLoginDataBean
import com.ralbetec.jalnoren.account.core.dialog.LoadingDialog
import com.ralbetec.jalnoren.account.core.manager.HuaweiLoginManager
import com.ralbetec.jalnoren.account.core.manager.XiaomiLoginManager
import com.ralbetec.jalnoren.newaccount.callback.BaseLoginCallBack
import com.ralbetec.jalnoren.newaccount.callback.BaseModifyCallBack
import com.ralbetec.jalnoren.newaccount.callback.BaseSmsCodeCallBack
import com.ralbetec.jalnoren.newaccount.callback.BaseThirdProcessCallBack
import com.ralbetec.jalnoren.newaccount.repository.LoginHelper
import com.ralbetec.jalnoren.newaccount.repository.ModifyHelper
import com.ralbetec.jalnoren.newaccount.repository.SmsHelper
import com.ralbetec.jalnoren.newaccount.repository.ThirdProcessHelper

/**
 * Description:BaseLoginDialog-视图处理基类
 */
@Suppress("HasPlatformType")
abstract class BaseLoginDialog(context: Context) : BaseDialog(context) {

    @JvmField var loginGroup: BaseLoginGroup? = null

    /**
     * One loading dialog is shared by every flow. Its title is changed per flow, so a later show()
     * keeps whatever title was set last.
     */
    val loadingDialog: LoadingDialog = LoadingDialog(context).apply {
        setTitle("请稍后")
    }

    /**
     * Seconds left before a new code may be requested. The countdown task counts it down to 0 and
     * then resets it to 60.
     */
    private var codeCountdown = 60
    private val handler = Handler()

    /**
     * lazy lets the Runnable refer to itself for re-posting. Tracing a start from 60: the first
     * run shows "60 s" and stores 59, and each later run repeats this one second apart down to "1
     * s". The run that finds 0 enables the button, restores its text and resets the counter to 60,
     * so the button is locked for about 60 seconds.
     */
    private val countdownTask: Runnable by lazy { Runnable {
        if (codeCountdown == 0) {
            changeCodeText(true, "获取验证码")
            codeCountdown = 60
        } else {
            changeCodeText(false, "$codeCountdown s")
            codeCountdown--
            handler.postDelayed(countdownTask, 1000)
        }
    } }

    /**
     * Binds an already-authorised third-party account to the user who is now logged in. Only the
     * first available manager is used, Huawei before Xiaomi. If neither is available, no request
     * is made and the loading dialog stays as it is.
     */
    fun bindThirdAccount(thirdLoginDataBean: ThirdLoginDataBean) {
        if (HuaweiLoginManager.isAvailable()) {
            ThirdProcessHelper.get().bindLoginByHms(
                thirdLoginDataBean.open_id,
                thirdLoginDataBean.nickname,
                thirdLoginDataBean.avatar,
                thirdLoginDataBean.access_token,
                thirdLoginDataBean.union_id,
                object : BaseThirdProcessCallBack() {

                    // A successful bind finishes the whole login, so this dialog closes through
                    // loginSucceed.
                    override fun bindLoginByThirdSuccess(oAuthProvider: Int, disPlayName: String?) {
                        super.bindLoginByThirdSuccess(oAuthProvider, disPlayName)
                        loadingDialog.dismiss()
                        loginSucceed()
                        ToastUtil.showToastShort("绑定成功")
                    }

                    // A failed bind only informs the user. The dialog stays open and loginGroup is
                    // not told.
                    override fun fail(failCode: String?, failMsg: String?) {
                        super.fail(failCode, failMsg)
                        ToastUtil.showToastShort("绑定失败，请手动绑定帐号")
                        loadingDialog.dismiss()
                    }
                }
            )
        } else if (XiaomiLoginManager.isAvailable()) {
            ThirdProcessHelper.get().bindOpenLoginMi(
                thirdLoginDataBean.union_id,
                thirdLoginDataBean.access_token,
                thirdLoginDataBean.nickname,
                thirdLoginDataBean.avatar,
                object : BaseThirdProcessCallBack() {
                    override fun bindLoginByThirdSuccess(
                        oAuthProvider: Int,
                        disPlayName: String?
                    ) {
                        super.bindLoginByThirdSuccess(oAuthProvider, disPlayName)
                        loadingDialog.dismiss()
                        loginSucceed()
                        ToastUtil.showToastShort("绑定成功")
                    }

                    override fun fail(failCode: String?, failMsg: String?) {
                        super.fail(failCode, failMsg)
                        ToastUtil.showToastShort("绑定失败，请手动绑定帐号")
                        loadingDialog.dismiss()
                    }
                }
            )
        }
    }

    /**
     * Maps the login style to the type code passed to AutoLoginManager, for example style 3
     * becomes 4 and any unknown style becomes 2. If loginGroup or its login is null, the !! throws
     * a NullPointerException.
     */
    fun bindThirdLogin(thirdLoginDataBean: ThirdLoginDataBean) {
        val loginType = when (loginGroup!!.login!!.style) {
            1, 2 -> 2
            3 -> 4
            4 -> 6
            else -> 2
        }
        AutoLoginManager.autoLogin(context, loginType,
            {
                ToastUtil.showToastShort("登录成功")
                loadingDialog.setTitle("绑定中")
                loadingDialog.show()
                bindThirdAccount(thirdLoginDataBean)
            }, {
                loginClose()
            }, {
                loginCancel()
            }, {
                showBindThirdAccountDialog(thirdLoginDataBean)
            }
        )

    }

    /**
     * 验证码倒计时修改验证码显示效果
     */
    open fun changeCodeText(clickable: Boolean, text: String) {

    }

    /**
     * Closes only this window, through the base dismiss, so the overridden dismiss and its cancel
     * notice are skipped. Any exception thrown while dismissing is ignored.
     */
    fun closeDialog() {
        try {
            super.dismiss()
        } catch (e: Exception) {
        }
    }

    fun closeLoading() {
        try {
            loadingDialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Any dismiss of this dialog, whether from outside or from a subclass, reports a cancel to
     * loginGroup. Internal paths call super.dismiss() instead, so they neither recurse here nor
     * send a cancel.
     */
    override fun dismiss() {
        loginCancel()
    }

    /**
     * Stops silently if any CheckUtils check fails. Any message for the user is assumed to come
     * from CheckUtils.
     */
    fun forgetPassword(phone: String, code: String, pwsNew: String) {
        if (!CheckUtils.checkPhone(phone)) {
            return
        }
        if (!CheckUtils.checkVerifyCode(code)) {
            return
        }
        if (!CheckUtils.checkPassword(pwsNew)) {
            return
        }

        loadingDialog.show()
        // On success this starts a password login with the new password and then closes this
        // dialog with closeDialog(), leaving the outcome to that login.
        ModifyHelper.get().forgetPassword(
            phone, pwsNew, code,
            object : BaseModifyCallBack() {

                override fun modifySuccess() {
                    loadingDialog.dismiss()
                    login(phone, pwsNew)
                    closeDialog()
                }

                override fun fail(failCode: String?, failMsg: String?) {
                    super.fail(failCode, failMsg)
                    loadingDialog.dismiss()
                    if (!TextUtils.isEmpty(failMsg)) {
                        ToastUtil.showToastLong(failMsg)
                    }
                }

                // Besides failures, the helper may deliver plain messages here. Each one also ends
                // the loading state.
                override fun showToast(msg: String?) {
                    super.showToast(msg)
                    loadingDialog.dismiss()
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showToastLong(msg)
                    }
                }
            }
        )
    }

    fun getLoginGroup(): BaseLoginGroup? {
        return loginGroup
    }

    /**
     * The empty third argument is passed on unchanged to loginByPwdOrSms along with the phone and
     * password.
     */
    fun login(phone: String, password: String) {
        if (!CheckUtils.checkPhone(phone)) {
            return
        }
        if (!CheckUtils.checkPassword(password)) {
            return
        }
        loadingDialog.show()
        LoginHelper.get().loginByPwdOrSms(
            phone,
            password,
            "",
            object : BaseLoginCallBack() {

                override fun loginSuccess(userBean: UserBean?) {
                    super.loginSuccess(userBean)
                    loadingDialog.dismiss()
                    loginSucceed()
                }

                // Passing "" rather than null means loginFail receives an empty string instead of
                // the fallback text, while the toast still falls back to the generic message.
                override fun needBindPhone() {
                    super.needBindPhone()
                    onError("")
                }

                override fun fail(failCode: String?, failMsg: String?) {
                    super.fail(failCode, failMsg)
                    onError(failMsg)
                }

                override fun accountApplyDelete(errMsg: String?) {
                    onError(errMsg)
                }

                // The server asks for a code login instead, so this dialog is replaced by the SMS
                // login dialog when a loginGroup exists to show it.
                override fun needSmsCodeCheckLogin() {
                    super.needSmsCodeCheckLogin()
                    loadingDialog.dismiss()
                    ToastUtil.showToastLong("请使用验证码登录！")
                    if (loginGroup != null) {
                        showSmsLogin()
                    }
                }

                override fun unRegister(message: String) {
                    super.unRegister(message)
                    loadingDialog.dismiss()
                }

                // Shared failure path. A null message gives loginFail the fallback text and shows
                // the generic toast, while a non-empty message is passed on as it is.
                fun onError(failMsg: String?) {
                    loadingDialog.dismiss()
                    loginFail(failMsg ?: "账号密码登录失败")
                    if (TextUtils.isEmpty(failMsg)) {
                        ToastUtil.showToastLong("登录失败")
                    } else {
                        ToastUtil.showToastLong(failMsg)
                    }
                }

                override fun showToast(msg: String?) {
                    loadingDialog.dismiss()
                    ToastUtil.showToastLong(msg)
                }
            }
        )
    }

    /**
     * loginCancel, loginClose and loginSucceed each close the window through super.dismiss() first
     * and then notify loginGroup, if one is set, with the matching event.
     */
    fun loginCancel() {
        super.dismiss()
        loginGroup?.loginCancel()
    }

    fun loginClose() {
        super.dismiss()
        loginGroup?.loginEnd()
    }

    /**
     * Only reports the failure. The dialog stays open so the user can retry.
     */
    fun loginFail(errInfo: String) {
        loginGroup?.loginFail(errInfo)
    }

    fun loginSucceed() {
        super.dismiss()
        loginGroup?.loginSucceed()
    }

    /**
     * Unlike forgetPassword, this runs no CheckUtils checks, and code is not sent to changePwd.
     */
    fun resetPassword(phone: String, code: String, pwsNew: String) {
        loadingDialog.show()
        ModifyHelper.get().changePwd(phone, pwsNew, object : BaseModifyCallBack() {

            override fun modifySuccess() {
                loadingDialog.dismiss()
                login(phone, pwsNew)
                closeDialog()
            }

            override fun fail(failCode: String?, failMsg: String?) {
                super.fail(failCode, failMsg)
                loadingDialog.dismiss()
                if (!TextUtils.isEmpty(failMsg)) {
                    ToastUtil.showToastLong(failMsg)
                }
            }
        })
    }

    /**
     * The countdown starts before the request is sent, so the button is disabled at once. It is
     * re-enabled through endCountdown only if the request fails.
     */
    fun sendCode(phone: String) {
        if (!CheckUtils.checkPhone(phone)) {
            return
        }
        startCountdown()
        SmsHelper.get().sendSmsCaptcha(
            phone,
            object : BaseSmsCodeCallBack() {

                override fun fail(failCode: String?, failMsg: String?) {
                    super.fail(failCode, failMsg)
                    endCountdown()
                    if (!TextUtils.isEmpty(failMsg)) {
                        ToastUtil.showToastLong(failMsg)
                    }
                }
            }
        )
    }

    fun setLoginGroup(loginGroup: BaseLoginGroup?) {
        this.loginGroup = loginGroup
    }

    /**
     * showBindThirdAccountDialog, showForgetPassword, showLogin, showSmsCheck and showSmsLogin all
     * hand over to the next dialog and then close this one quietly. If loginGroup is null, they
     * only close.
     */
    fun showBindThirdAccountDialog(thirdLoginDataBean: ThirdLoginDataBean) {
        loginGroup?.showThirdBind(context, thirdLoginDataBean)
        closeDialog()
    }

    fun showForgetPassword() {
        loginGroup?.showForgetPassword(context)
        closeDialog()
    }

    fun showLoading(title: String) {
        loadingDialog.setTitle(title)
        loadingDialog.show()
    }

    fun showLogin() {
        loginGroup?.showLogin(context)
        closeDialog()
    }

    fun showPrivacyPolicyTips() {
        ToastUtil.showToastLong("请先同意乐乐星球隐私政策和用户服务协议")
    }

    fun showSmsCheck(phone: String) {
        loginGroup?.showSmsCheck(context, phone)
        closeDialog()
    }

    fun showSmsLogin() {
        loginGroup?.showSmsLogin(context)
        closeDialog()
    }

    /**
     * The phone number and code are checked first, and the loading dialog appears only if both
     * checks pass.
     */
    fun smsLogin(phone: String, code: String) {
        if (!CheckUtils.checkPhone(phone)) {
            return
        }
        if (!CheckUtils.checkVerifyCode(code)) {
            return
        }
        loadingDialog.show()
        LoginHelper.get().phoneLoginOrRegister(
            phone,
            code,
            object : BaseLoginCallBack() {

                override fun loginSuccess(userBean: UserBean?) {
                    super.loginSuccess(userBean)
                    loadingDialog.dismiss()
                    ToastUtil.showToastShort("登录成功")
                    loginSucceed()
                }

                override fun needBindPhone() {
                    super.needBindPhone()
                    onError("")
                }

                override fun fail(failCode: String?, failMsg: String?) {
                    super.fail(failCode, failMsg)
                    onError(failMsg)
                }

                override fun accountApplyDelete(errMsg: String?) {
                    onError(errMsg)
                }

                fun onError(failMsg: String?) {
                    loadingDialog.dismiss()
                    loginFail(failMsg ?: "短信登录失败")
                    if (TextUtils.isEmpty(failMsg)) {
                        ToastUtil.showToastLong("登录失败")
                    } else {
                        ToastUtil.showToastLong(failMsg)
                    }
                }
            }
        )
    }

    /**
     * Removing any pending tick before posting keeps a single countdown running when a code is
     * requested again.
     */
    private fun startCountdown() {
        codeCountdown = 60
        handler.removeCallbacks(countdownTask)
        handler.post(countdownTask)
    }

    /**
     * Setting the counter to 0 and posting at once makes the next tick take the reset branch
     * immediately, which re-enables the button and restores the counter to 60.
     */
    private fun endCountdown() {
        codeCountdown = 0
        handler.removeCallbacks(countdownTask)
        handler.post(countdownTask)
    }

    /**
     * The callbacks run only when loginGroup.login.activity is non-null. Otherwise the call does
     * nothing.
     */
    fun thirdLogin() {
        val successCallback = { ->
            ToastUtil.showToastShort("登录成功")
            loginSucceed()
        }
        // The toast shows the provider's message, while loginGroup receives a fixed failure text.
        val errCallback = { el: String ->
            ToastUtil.showToastLong(el)
            loginFail("第三方账号登录失败")
        }
        // The account is authorised but not yet bound, so this dialog closes and the
        // bind-through-auto-login flow starts.
        val noBlindCallback = { el: ThirdLoginDataBean ->
            ToastUtil.showToastLong("授权成功，请绑定帐号")
            closeDialog()
            bindThirdLogin(thirdLoginDataBean = el)
        }
        val activity = loginGroup?.login?.activity
        activity?.let {
            if (HuaweiLoginManager.isAvailable()) {
                ThirdLoginRepository.thirdLogin(
                    it,
                    null,
                    null,
                    successCallback,
                    errCallback,
                    noBlindCallback
                )
            } else {
                ThirdLoginRepository.thirdLogin(
                    it,
                    null,
                    null,
                    successCallback,
                    errCallback,
                    noBlindCallback
                )
            }
        }
    }

    /**
     * Logs in, or registers, by phone and code, then binds the third-party account to the new
     * session. This overload takes a phone number and code and differs from the single-argument
     * bindThirdAccount above.
     */
    fun bindThirdAccount(phone: String, code: String, thirdLoginData: ThirdLoginDataBean) {
        loadingDialog.setTitle("登录中")
        loadingDialog.show()
        LoginHelper.get().phoneLoginOrRegister(
            phone,
            code,
            object : BaseLoginCallBack() {

                // The loading dialog is dismissed right after the bind request is made. The bind
                // callbacks then dismiss it again and decide whether the login finishes.
                override fun loginSuccess(userBean: UserBean?) {
                    super.loginSuccess(userBean)
                    loadingDialog.setTitle("登录中")
                    ToastUtil.showToastShort("登录成功")
                    bindThirdAccount(thirdLoginData)
                    loadingDialog.dismiss()
                }

                override fun fail(failCode: String?, failMsg: String?) {
                    super.fail(failCode, failMsg)
                    loadingDialog.dismiss()
                    if (TextUtils.isEmpty(failMsg)) {
                        ToastUtil.showToastLong("登录失败")
                    } else {
                        ToastUtil.showToastLong(failMsg)
                    }
                }

                override fun accountApplyDelete(errMsg: String?) {
                    super.accountApplyDelete(errMsg)
                }
            }
        )
    }

}

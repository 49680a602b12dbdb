/*
 * Binds a new phone number to the account. The send link checks the typed number, starts the
 * countdown timer and asks SmsHelper to text a code. Confirm checks both the number and the code,
 * then calls ModifyHelper.changePhone while a loading dialog is shown. The timer reports back
 * through its callback, which sets whether the send link is enabled and what it says. The timer
 * starts before the SMS request and is stopped if that request fails.
 */
package com.ralbetec.jalnoren.account.jalnoren.login.normal

import android.content.Context
import android.graphics.Paint
import android.view.View
import com.jalnoren.plugin.account.R
import com.jalnoren.color.utils.ToastUtil
import com.ralbetec.jalnoren.account.jalnoren.utils.CheckUtils
import com.ralbetec.jalnoren.account.jalnoren.utils.SendVerificationCodeTimer
import com.ralbetec.jalnoren.account.core.base.BaseDialog
import com.ralbetec.jalnoren.account.core.dialog.LoadingDialog
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.newaccount.callback.BaseModifyCallBack
import com.ralbetec.jalnoren.newaccount.callback.BaseSmsCodeCallBack
import com.ralbetec.jalnoren.newaccount.repository.ModifyHelper
import com.ralbetec.jalnoren.newaccount.repository.SmsHelper
import kotlinx.android.synthetic.main.account_dialog_change_phone_bind.*

/**
 * <h2>绑定新手机号弹窗</h2>
 */
class ChangePhoneBindDialog(context: Context, private val token: String) : BaseDialog(context),
    View.OnClickListener {

    // Every timer update goes straight to tv_sendVerify, setting both whether it can be tapped and
    // its label.
    var codeTimer =
        SendVerificationCodeTimer(object : SendVerificationCodeTimer.Callback {
            override fun changeCodeText(enable: Boolean, text: String) {
                tv_sendVerify.apply {
                    isEnabled = enable
                    this.text = text
                }
            }
        })
    // bindPhone shows this loading dialog, and every bindPhone callback dismisses it.
    val loadingDialog = LoadingDialog(context).apply { setTitle("绑定中") }

    override fun initViews() {

        // Underlines the send link. If paint is null, initViews throws instead of going on.
        tv_sendVerify.paint?.apply {
            flags = Paint.UNDERLINE_TEXT_FLAG
        } ?: throw NullPointerException()

        tv_cancel.setOnClickListener(this)
        tv_confirm.setOnClickListener(this)
        tv_sendVerify.setOnClickListener(this)
    }

    override fun setContentViewResID(): Int {
        return R.layout.account_dialog_change_phone_bind
    }

    // Cancel is handled before the fast-click guard, so it always closes; any other tap inside the
    // fast-click window is ignored.
    override fun onClick(v: View) {
        if (v == tv_cancel) {
            dismiss()
        } else if (CommonUtil.isFastDoubleClick()) {
            return;
        } else if (v == tv_confirm) {
            // The phone is validated before the code, so a bad number stops the flow even when the
            // code is valid.
            val phonePre = et_phone.text.toString()
            if (!CheckUtils.checkPhone(phonePre)) {
                return
            }
            val code = et_code.text.toString()
            if (!CheckUtils.checkVerifyCode(code)) {
                return
            }
            bindPhone(phonePre, code)
        } else if (v == tv_sendVerify) {
            // Sending only needs a valid number, so the code field is not read here.
            val phonePre = et_phone.text.toString()
            if (!CheckUtils.checkPhone(phonePre)) {
                return
            }
            sendCode(phonePre)
        }
    }

    private fun bindPhone(phonePre: String, code: String) {
        loadingDialog.show()
        ModifyHelper.get().changePhone(phonePre, code, object : BaseModifyCallBack() {
            // Only success closes this dialog; the failure and message callbacks leave it open for
            // a retry.
            override fun modifySuccess() {
                loadingDialog.dismiss()
                ToastUtil.toastShort("绑定成功")
                dismiss()
            }

            // The base failure handling runs first, and then the generic failure toast is shown.
            override fun fail(errorCode: String?, errorMessage: String?) {
                super.fail(errorCode, errorMessage)
                ToastUtil.toastShort("绑定失败")
                loadingDialog.dismiss()
            }

            // Shows the message the callback supplies and clears the loading dialog, but keeps
            // this dialog open.
            override fun showToast(msg: String?) {
                ToastUtil.toastShort(msg)
                loadingDialog.dismiss()
            }

        })
    }

    private fun sendCode(phonePre: String) {
        // The countdown starts before the request goes out, so it is already running while the
        // request is in flight.
        codeTimer.start()
        SmsHelper.get().sendSmsCaptcha(phonePre, object : BaseSmsCodeCallBack() {
            // On success only a toast is shown; the timer keeps counting down.
            override fun sendSmsCodeSuccess(token: String?) {
                super.sendSmsCodeSuccess(token)
                ToastUtil.toastShort("验证码发送成功")
            }

            override fun fail(errorCode: String?, errorMessage: String?) {
                super.fail(errorCode, errorMessage)
                ToastUtil.toastShort("验证码发送失败")
                // Stopping the timer on failure ends the countdown, so the user can ask for a code
                // again.
                codeTimer.stop()
            }
        })
    }

}

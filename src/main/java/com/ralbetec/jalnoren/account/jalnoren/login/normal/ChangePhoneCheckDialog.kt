/*
 * Verifies the phone number already on the account before it is changed. The number comes from the
 * user bean in AccountPao and cannot be edited. Send starts the countdown timer and requests an
 * SMS code for that number. Confirm checks the typed code with SmsHelper.checkCaptchaNo. If the
 * check passes, MemberChangePhoneBindDialog opens and this dialog closes. The timer and loading
 * dialog are used the same way as in the bind step.
 */
package com.ralbetec.jalnoren.account.jalnoren.login.normal

import android.content.Context
import android.view.View
import com.jalnoren.plugin.account.R
import com.jalnoren.plugins.pao.AccountPao
import com.jalnoren.color.utils.ToastUtil
import com.ralbetec.jalnoren.account.jalnoren.login.member.MemberChangePhoneBindDialog
import com.ralbetec.jalnoren.account.jalnoren.utils.CheckUtils
import com.ralbetec.jalnoren.account.jalnoren.utils.SendVerificationCodeTimer
import com.ralbetec.jalnoren.account.core.base.BaseDialog
import com.ralbetec.jalnoren.account.core.dialog.LoadingDialog
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.newaccount.callback.BaseSmsCodeCallBack
import com.ralbetec.jalnoren.newaccount.repository.SmsHelper
import kotlinx.android.synthetic.main.account_dialog_change_phone_check.*

/**
 * <h2>变更手机号弹窗</h2>
 */
class ChangePhoneCheckDialog(context: Context) : BaseDialog(context), View.OnClickListener {

    // The timer callback writes into tv_send_code, setting both whether it can be tapped and its
    // countdown label.
    var codeTimer = SendVerificationCodeTimer(object : SendVerificationCodeTimer.Callback {
        override fun changeCodeText(enable: Boolean, text: String) {
            tv_send_code.apply {
                isEnabled = enable
                setText(text)
            }
        }
    })
    val loadingDialog = LoadingDialog(context).apply { setTitle("请稍后") }

    override fun initViews() {
        val userInfo = AccountPao.getUserBean()
        // Falls back to an empty string when there is no user bean or it has no phone.
        tv_phone.text = userInfo?.phone?:""
        tv_cancel.setOnClickListener(this)
        tv_confirm.setOnClickListener(this)
        tv_send_code.setOnClickListener(this)

    }

    override fun setContentViewResID(): Int {
        return R.layout.account_dialog_change_phone_check
    }

    // Cancel bypasses the fast-click guard; any other tap inside the window is dropped.
    override fun onClick(v: View) {
        if (v == tv_cancel) {
            dismiss()
        } else if (CommonUtil.isFastDoubleClick()) {
            return;
        } else if (v == tv_confirm) {
            val phone = tv_phone.text.toString()
            val code = et_code.text.toString()
            // Confirm validates only the code; the displayed phone is checked only on the send
            // path.
            if (!CheckUtils.checkVerifyCode(code)) {
                return
            }
            checkCode(phone, code)
        } else if (v == tv_send_code) {
            val phone = tv_phone.text.toString()
            // Sending is refused when the shown number fails checkPhone, for example when the
            // fallback left it empty.
            if (!CheckUtils.checkPhone(phone)) {
                return
            }
            sendCode(phone)
        }
    }

    private fun checkCode(phone: String, code: String) {
        loadingDialog.show()
        // Only the typed code is sent for checking.
        SmsHelper.get().checkCaptchaNo(code, object : BaseSmsCodeCallBack() {
            override fun smsCheckPass() {
                super.smsCheckPass()
                loadingDialog.dismiss()
                // On a pass, the next step opens and this dialog closes, so the two never stay
                // open together.
                MemberChangePhoneBindDialog(context).show()
                dismiss()
            }

            // A failed check keeps this dialog open with its code field, so the user can try
            // again.
            override fun fail(errorCode: String?, errorMessage: String?) {
                super.fail(errorCode, errorMessage)
                ToastUtil.toastShort("校验失败")
                loadingDialog.dismiss()
            }

        })
    }

    private fun sendCode(phone: String) {
        // The countdown starts before the request, so it is already running while the SMS is sent.
        codeTimer.start()
        SmsHelper.get().sendSmsCaptcha(phone, object : BaseSmsCodeCallBack() {
            override fun sendSmsCodeSuccess(token: String?) {
                super.sendSmsCodeSuccess(token)
                ToastUtil.toastShort("验证码发送成功")
            }

            override fun fail(errorCode: String?, errorMessage: String?) {
                super.fail(errorCode, errorMessage)
                ToastUtil.toastShort("验证码发送失败")
                // A failed send stops the countdown, so the user can ask for a code again.
                codeTimer.stop()
            }
        })
    }

}

/*
 * Shows a second-step SMS check for a phone number supplied by the caller, and sends a code as
 * soon as the views are set up. The user can resend the code, cancel, which reports failure and
 * closes the dialog, or confirm, which passes the typed code to the base-class smsLogin.
 */
package com.ralbetec.jalnoren.account.jalnoren.login.normal

import android.content.Context
import android.graphics.Paint
import android.view.View

import com.jalnoren.plugin.account.R
import com.jalnoren.color.utils.ToastUtil
import com.ralbetec.jalnoren.account.jalnoren.login.BaseLoginDialog
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.superdo.magina.autolayout.widget.AutoEditText
import com.superdo.magina.autolayout.widget.AutoTextView

open class SmsCheckDialog(context: Context, var phone: String) : BaseLoginDialog(context),
    View.OnClickListener {

    override fun changeCodeText(isEnabled: Boolean, text: String) {
        findViewById<AutoTextView>(R.id.tv_sendVerify).run {
            this.isEnabled = isEnabled
            this.text = text
        }
    }

    override fun setContentViewResID(): Int {
        return R.layout.account_dialog_sms_check
    }

    override fun initViews() {
        loadingDialog.setTitle("请稍后")
        findViewById<AutoTextView>(R.id.tv_tipInfo).run {
            // Tells the user that the account is signed in on another device and must pass SMS
            // verification.
            text = "该帐号已在其他手机设备上登录，\n为保障您的帐号安全，请完成短信验证。"
        }
        findViewById<AutoTextView>(R.id.tv_sendVerify).paint!!.flags = Paint.UNDERLINE_TEXT_FLAG
        // Requests a code each time the dialog opens, before any click, using the phone passed to
        // the constructor.
        sendCode(phone)
        findViewById<AutoTextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_sendVerify).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Every button, cancel included, ignores a rapid repeat tap.
        if (CommonUtil.isFastDoubleClick()) return
        when (v) {
            findViewById<AutoTextView>(R.id.tv_cancel) -> {
                ToastUtil.showToastShort("未完成验证，登录失败")
                dismiss()
            }
            findViewById<AutoTextView>(R.id.tv_sendVerify) -> {
                sendCode(phone)
            }
            findViewById<AutoTextView>(R.id.tv_confirm) -> {
                val verifyCode = findViewById<AutoEditText>(R.id.et_verify).editableText.toString()
                // The code is passed on without a CheckUtils check, unlike the confirm path in
                // LoginSmsDialog.
                smsLogin(phone, verifyCode)
            }
        }
    }
}

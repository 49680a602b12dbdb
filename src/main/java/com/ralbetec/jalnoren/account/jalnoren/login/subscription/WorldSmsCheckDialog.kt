/*
 * Shows a dialog that checks a phone number, supplied by the caller, with an SMS code. initViews
 * requests a code for that phone straight away, and both resend and confirm reuse the same phone.
 * All three buttons go through onClick, which first drops repeated fast taps.
 */
package com.ralbetec.jalnoren.account.jalnoren.login.subscription

import android.content.Context
import android.view.View

import com.jalnoren.plugin.account.R
import com.jalnoren.color.utils.ToastUtil
import com.ralbetec.jalnoren.account.jalnoren.login.BaseLoginDialog
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import kotlinx.android.synthetic.main.account_dialog_world_sms_check.*

/**
 * 订阅用户登录 - 验证码验证
 */
open class WorldSmsCheckDialog(context: Context,var phone:String) :BaseLoginDialog(context) , View.OnClickListener {


    override fun changeCodeText(isEnabled: Boolean, text: String) {
        tv_sendverify.apply {
            this.isEnabled = isEnabled
            setText(text)
        }
    }

    override fun initViews() {
        // The title reads "please wait"; loadingDialog must already exist, or this throws.
        loadingDialog!!.setTitle("请稍后")
        // A code is requested as soon as the views are set up, before any tap.
        sendCode(phone)
        tv_cancel.setOnClickListener(this)
        tv_confirm.setOnClickListener(this)
        tv_sendverify.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (CommonUtil.isFastDoubleClick()) {
            return
        }
        when (v) {
            tv_cancel -> {
                // The toast says verification is incomplete and login failed, then the dialog
                // closes.
                ToastUtil.showToastShort("未完成验证，登录失败")
                dismiss()
            }
            tv_sendverify -> {
                sendCode(phone)
            }
            tv_confirm -> {
                // The code is passed as typed, even when it is empty.
                val code = et_verify.editableText.toString()
                smsLogin(phone, code)
            }
        }
    }

    override fun setContentViewResID(): Int {
        return R.layout.account_dialog_world_sms_check
    }
}

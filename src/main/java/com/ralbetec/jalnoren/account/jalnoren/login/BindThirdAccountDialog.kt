/*
 * Dialog for linking a third-party login to a phone number. The send-code text requests a code for
 * the typed phone, and confirm checks the phone and then the code before binding them with the
 * stored third-party data. Sending, binding and the button-state hook come from BaseLoginDialog.
 */
package com.ralbetec.jalnoren.account.jalnoren.login

import android.content.Context
import android.graphics.Paint
import android.view.View
import com.jalnoren.plugin.account.R
import com.ralbetec.jalnoren.account.jalnoren.utils.CheckUtils
import com.ralbetec.jalnoren.account.core.bean.jalnoren.ThirdLoginDataBean
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import kotlinx.android.synthetic.main.account_dialog_bind_third_account.*

/**
 * 绑定第三方手机号
 */
class BindThirdAccountDialog(context: Context, val thirdLoginData: ThirdLoginDataBean) : BaseLoginDialog(context), View.OnClickListener {

    override fun setContentViewResID(): Int {
        return R.layout.account_dialog_bind_third_account
    }

    override fun initViews() {
        tv_sendVerify.paint.flags = Paint.UNDERLINE_TEXT_FLAG

        tv_cancel.setOnClickListener(this)
        tv_confirm.setOnClickListener(this)
        tv_sendVerify.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Clicks that arrive too soon after the previous one are dropped, so one tap cannot send
        // two requests.
        if (CommonUtil.isFastDoubleClick()) {
            return
        }
        when (v) {
            tv_cancel -> {
                dismiss()
            }
            tv_sendVerify -> {
                // The phone is passed on without the checks that confirm applies.
                val phone = et_phone.editableText.toString()
                sendCode(phone)
            }
            tv_confirm -> {
                val phone = et_phone.editableText.toString()
                // Either failed check returns without binding, and the code is read only after the
                // phone passes.
                if (!CheckUtils.checkPhone(phone)) {
                    return
                }
                val verifyCode = et_verify.editableText.toString()
                if (!CheckUtils.checkVerifyCode(verifyCode)) {
                    return
                }
                bindThirdAccount(phone, verifyCode, thirdLoginData)
            }
        }
    }

    // Sets both the clickability and the label of the send-code text in one call.
    override fun changeCodeText(isEnabled: Boolean, text: String) {
        tv_sendVerify.isEnabled = isEnabled
        tv_sendVerify.text = text
    }
}

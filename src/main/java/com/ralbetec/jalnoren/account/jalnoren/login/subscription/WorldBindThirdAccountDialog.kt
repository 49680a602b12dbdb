/*
 * Lets the user link a third-party login to a phone number. The user asks for an SMS code, then
 * confirms with phone and code. The dialog passes both, together with the stored third-party data,
 * to the base class's bind call, and the base class drives the send-code button through
 * changeCodeText.
 */
package com.ralbetec.jalnoren.account.jalnoren.login.subscription

import android.content.Context
import android.view.View

import com.jalnoren.plugin.account.R
import com.ralbetec.jalnoren.account.jalnoren.login.BaseLoginDialog
import com.ralbetec.jalnoren.account.core.bean.jalnoren.ThirdLoginDataBean
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.superdo.magina.autolayout.widget.AutoEditText
import com.superdo.magina.autolayout.widget.AutoTextView

/**
 * thirdLoginData is held for the dialog's lifetime and sent unchanged with every confirm.
 */
open class WorldBindThirdAccountDialog(context: Context, val thirdLoginData: ThirdLoginDataBean) : BaseLoginDialog(context), View.OnClickListener {


    override fun setContentViewResID(): Int = R.layout.account_dialog_world_bind_third_account

    override fun initViews() {
        findViewById<AutoTextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_sendVerify).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // A quick second tap is dropped before any branch runs, so it does not send a second code
        // request or bind.
        if (CommonUtil.isFastDoubleClick()) return
        // Views are matched by identity against fresh lookups. A click from any other view matches
        // no branch and has no effect.
        when (v) {
            findViewById<AutoTextView>(R.id.tv_cancel) -> {
                dismiss()
            }
            findViewById<AutoTextView>(R.id.tv_sendVerify) -> {
                // The phone text is passed exactly as typed, with no trimming or empty check here.
                val phone = findViewById<AutoEditText>(R.id.et_phone).editableText.toString()
                sendCode(phone)
            }
            findViewById<AutoTextView>(R.id.tv_confirm) -> {
                val phone = findViewById<AutoEditText>(R.id.et_phone).editableText.toString()
                val sms = findViewById<AutoEditText>(R.id.et_verify).editableText.toString()
                bindThirdAccount(phone, sms, thirdLoginData)
            }
        }
    }

    /**
     * Sets the send-code button's enabled state and its label in one step, with both values
     * supplied by the caller.
     */
    override fun changeCodeText(isEnabled: Boolean, text: String) {
        findViewById<AutoTextView>(R.id.tv_sendVerify).run {
            this.isEnabled = isEnabled
            this.text = text
        }

    }

}

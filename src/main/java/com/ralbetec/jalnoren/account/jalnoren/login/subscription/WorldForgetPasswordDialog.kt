/*
 * Resets a password by phone. The user asks for an SMS code, then enters it with a new password
 * and submits with the confirm button or the keyboard's done action. Both submit paths go through
 * submitForgetPassword, which reads the three fields and calls the base class's forgetPassword.
 * changeCodeText keeps the send-code button in step with whatever state the base class passes.
 */
package com.ralbetec.jalnoren.account.jalnoren.login.subscription

import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo

import com.jalnoren.plugin.account.R
import com.ralbetec.jalnoren.account.jalnoren.login.BaseLoginDialog
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.account.core.utils.EditTextInputFilterUtil
import com.superdo.magina.autolayout.widget.AutoEditText
import com.superdo.magina.autolayout.widget.AutoTextView

/**
 * 功能：忘记密码
 */

open class WorldForgetPasswordDialog(context: Context) : BaseLoginDialog(context),
    View.OnClickListener {

    override fun setContentViewResID(): Int = R.layout.account_dialog_world_forget_password

    override fun initViews() {
        // Sets the loading dialog's title once, before this dialog can start any request.
        loadingDialog.setTitle("请稍后")
        // Assigning filters replaces any filters set in the layout, so the password field keeps
        // only these two.
        findViewById<AutoEditText>(R.id.et_pwd).filters = arrayOf(
            EditTextInputFilterUtil.getLengthFilter(),
            EditTextInputFilterUtil.getTextTypeFilter()
        )
        findViewById<AutoTextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_sendVerify).setOnClickListener(this)
        // Only actionId is checked here; v and event are ignored.
        findViewById<AutoEditText>(R.id.et_pwd).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitForgetPassword()
            }
            // Returning false marks the action as not consumed, so the default done handling still
            // runs after the submit.
            return@setOnEditorActionListener false
        }
    }

    override fun onClick(v: View) {
        // Drops a quick repeated tap, so a fast double press does not send two code requests or
        // submits.
        if (CommonUtil.isFastDoubleClick()) return
        when (v) {
            findViewById<AutoTextView>(R.id.tv_cancel) -> {
                dismiss()
            }
            findViewById<AutoTextView>(R.id.tv_sendVerify) -> {
                val phone = findViewById<AutoEditText>(R.id.et_phone).editableText.toString()
                sendCode(phone)
            }
            findViewById<AutoTextView>(R.id.tv_confirm) -> {
                submitForgetPassword()
            }
        }
    }

    /**
     * Fields are read at call time, so the latest text is used. Note that the base call takes the
     * code before the password.
     */
    private fun submitForgetPassword() {
        val phone = findViewById<AutoEditText>(R.id.et_phone).editableText.toString()
        val password = findViewById<AutoEditText>(R.id.et_pwd).editableText.toString()
        val sms = findViewById<AutoEditText>(R.id.et_verify).editableText.toString()
        forgetPassword(phone, sms, password)
    }

    /**
     * Updates the send-code button's enabled state and label together, using the values given by
     * the caller.
     */
    override fun changeCodeText(isEnabled: Boolean, text: String) {
        findViewById<AutoTextView>(R.id.tv_sendVerify).run {
            this.isEnabled = isEnabled
            this.text = text
        }

    }

}

/*
 * Collects a phone number, an SMS code and a new password to reset a forgotten password. It uses
 * the code sending, the loading indicator and the forgetPassword call inherited from
 * BaseLoginDialog. initViews sets the loading title, styles the dialog, sets input types on the
 * three fields and wires the code button. The commit button goes through onClick to
 * submitForgetPassword, which passes the three field values on.
 */
package com.ralbetec.jalnoren.account.jalnoren.login.member

import android.content.Context
import android.view.View
import com.jalnoren.plugin.account.R
import com.ralbetec.jalnoren.account.jalnoren.login.BaseLoginDialog
import com.ralbetec.jalnoren.account.jalnoren.utils.CheckUtils
import com.ralbetec.jalnoren.account.jalnoren.widget.CommonInputItem
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import com.superdo.magina.autolayout.widget.AutoLinearLayout
import com.superdo.magina.autolayout.widget.AutoTextView

class MemberForgetPasswordDialog(context: Context) :
    BaseLoginDialog(context), View.OnClickListener {

    /**
     * Reads the fields at submit time, in the order phone, code, new password, which is the
     * argument order given to forgetPassword.
     */
    private fun submitForgetPassword() {
        forgetPassword(
            findViewById<CommonInputItem>(R.id.inputItemPhone).inputContent,
            findViewById<CommonInputItem>(R.id.inputItemVerifyCode).inputContent,
            findViewById<CommonInputItem>(R.id.inputItemForgetSecret).inputContent
        )
    }

    override fun initViews() {
        loadingDialog.setTitle("请稍后")
        ShapeBuilder.create().radius(50f).solid(R.color.white)
            .build(findViewById<AutoLinearLayout>(R.id.parentll))
        ShapeBuilder.create().solid(R.color.account_dialog_cancle_bg).radius(53f)
            .build(findViewById<AutoTextView>(R.id.cancelTv))
        ShapeBuilder.create().solid(R.color.account_dialog_commit_bg).radius(53f)
            .build(findViewById<AutoTextView>(R.id.commitTv))

        val phoneInput = findViewById<CommonInputItem>(R.id.inputItemPhone)
        CheckUtils.setupTypePhone(phoneInput.editText)

        val verifyCodeInput = findViewById<CommonInputItem>(R.id.inputItemVerifyCode)
        CheckUtils.setupTypeVerificationCode(verifyCodeInput.editText)

        // Returns true only when the press is not a fast double click and the current phone passes
        // checkPhone. The second lambda reads the phone again and sends the code to it.
        verifyCodeInput.setVerifyCodeClickAction({
            if (CommonUtil.isFastDoubleClick()) {
                return@setVerifyCodeClickAction false
            }
            val phone = phoneInput.inputContent
            if (!CheckUtils.checkPhone(phone)) {
                return@setVerifyCodeClickAction false
            }
            return@setVerifyCodeClickAction true
        }) {
            val phone = phoneInput.inputContent
            sendCode(phone)
        }

        // The new-password field gets the password input type, so its text is entered as a
        // password rather than plain text.
        val forgetSecretInput = findViewById<CommonInputItem>(R.id.inputItemForgetSecret)
        CheckUtils.setInputTypePassword(forgetSecretInput.editText)

        findViewById<AutoTextView>(R.id.cancelTv).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.commitTv).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Cancel skips the double-click guard and closes at once; commit is ignored during a fast
        // double click.
        if (v == findViewById<AutoTextView>(R.id.cancelTv)) {
            dismiss()
        } else if (!CommonUtil.isFastDoubleClick()) {
            if (v == findViewById<AutoTextView>(R.id.commitTv)) {
                submitForgetPassword()
            }
        }
    }

    override fun setContentViewResID(): Int = R.layout.account_dialog_member_forget_password

}

/*
 * Shows the first step of changing a bound phone: it prefills the current account phone into a
 * locked field, lets the user request an SMS code for it, and checks that code on commit.
 * initViews styles and wires the views. The send button calls sendCode, and the commit button goes
 * through onClick, which checks the code format and hands the code to verifySmsCode. The shared
 * loadingDialog is shown only while the code check is pending. A passed check opens
 * MemberChangePhoneBindDialog before this dialog closes.
 */
package com.ralbetec.jalnoren.account.jalnoren.login.member

import android.content.Context
import android.view.View
import com.jalnoren.plugin.account.R
import com.jalnoren.plugins.pao.AccountPao
import com.jalnoren.color.utils.ToastUtil
import com.ralbetec.jalnoren.account.jalnoren.utils.CheckUtils
import com.ralbetec.jalnoren.account.jalnoren.widget.CommonInputItem
import com.ralbetec.jalnoren.account.core.base.BaseDialog
import com.ralbetec.jalnoren.account.core.dialog.LoadingDialog
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import com.ralbetec.jalnoren.newaccount.callback.BaseSmsCodeCallBack
import com.ralbetec.jalnoren.newaccount.repository.SmsHelper
import com.superdo.magina.autolayout.widget.AutoLinearLayout
import com.superdo.magina.autolayout.widget.AutoTextView

/**
 * 更换绑定手机第一步：校验原绑定手机号
 */
class MemberChangePhoneCheckDialog(context: Context) : BaseDialog(context), View.OnClickListener {

    /**
     * One loading indicator per dialog, reused for every code check; its title is set once in init
     * rather than on each show.
     */
    val loadingDialog = LoadingDialog(context)

    init {
        loadingDialog.setTitle("请稍后")
    }

    private fun verifySmsCode(phone: String, code: String) {
        // Both overridden outcomes below dismiss it, so a failed check and a passed check each
        // clear the indicator.
        loadingDialog.show()
        SmsHelper.get().checkCaptchaNo(code, object : BaseSmsCodeCallBack() {
            override fun fail(failCode: String?, failMsg: String?) {
                super.fail(failCode, failMsg)
                ToastUtil.toastShort("验证码校验失败")
                loadingDialog.dismiss()
            }

            override fun smsCheckPass() {
                super.smsCheckPass()
                loadingDialog.dismiss()
                // The bind step is opened first and this dialog is closed after it, so the flow
                // moves on only once the code check has passed.
                MemberChangePhoneBindDialog(context).show()
                dismiss()
            }
        })
    }

    private fun sendCode(phone: String) {
        SmsHelper.get().sendSmsCaptcha(phone, object : BaseSmsCodeCallBack() {
            override fun fail(failCode: String?, failMsg: String?) {
                super.fail(failCode, failMsg)
                ToastUtil.toastShort("验证码发送失败")
            }

            override fun sendSmsCodeSuccess(info: String?) {
                super.sendSmsCodeSuccess(info)
                ToastUtil.toastShort("验证码发送成功")
            }
        })
    }

    override fun initViews() {
        ShapeBuilder.create().radius(50f).solid(R.color.white)
            .build(findViewById<AutoLinearLayout>(R.id.parentll))
        ShapeBuilder.create().solid(R.color.account_dialog_cancle_bg).radius(53f)
            .build(findViewById<AutoTextView>(R.id.cancelTv))
        ShapeBuilder.create().solid(R.color.account_dialog_commit_bg).radius(53f)
            .build(findViewById<AutoTextView>(R.id.commitTv))

        findViewById<CommonInputItem>(R.id.inputItemPhone).setBackground(null)
        val phoneInput = findViewById<CommonInputItem>(R.id.inputItemPhone).editText
        val userBean = AccountPao.getUserBean()
        // A missing user or a missing phone leaves the field empty; the field is disabled next, so
        // the user cannot type a different number.
        val phone = userBean?.phone ?: ""
        phoneInput.setText(phone)
        phoneInput.isEnabled = false

        // The first lambda returns false during a fast double click; the second reads the locked
        // phone field and requests a code for that number.
        findViewById<CommonInputItem>(R.id.inputItemPhone).setVerifyCodeClickAction({
            !CommonUtil.isFastDoubleClick()
        }) {
            val phone = findViewById<CommonInputItem>(R.id.inputItemPhone).inputContent
            sendCode(phone)
        }

        val verifyCodeInput = findViewById<CommonInputItem>(R.id.inputItemVerifyCode)
        CheckUtils.setupTypeVerificationCode(verifyCodeInput.editText)

        findViewById<AutoTextView>(R.id.cancelTv).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.commitTv).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Cancel is checked before the double-click guard, so it closes the dialog even right
        // after another tap.
        if (v == findViewById<AutoTextView>(R.id.cancelTv)) {
            dismiss()
        } else if (!CommonUtil.isFastDoubleClick()) {
            if (v == findViewById<AutoTextView>(R.id.commitTv)) {
                val phone = findViewById<CommonInputItem>(R.id.inputItemPhone).inputContent
                val verifyCode =
                    findViewById<CommonInputItem>(R.id.inputItemVerifyCode).inputContent
                // Only a code that passes the format check goes on to verifySmsCode; otherwise
                // onClick does nothing more.
                if (CheckUtils.checkVerifyCode(verifyCode)) {
                    verifySmsCode(phone, verifyCode)
                }
            }
        }
    }

    override fun setContentViewResID(): Int = R.layout.account_dialog_member_change_phone_check

}

/*
 * Shows a dialog for setting a password with an SMS code. initViews fills the phone field from the
 * stored user in AccountPao and disables it. It gates the code button behind a fast-click and
 * phone check before calling sendCode, and gives the new-password field a password input type.
 * Commit passes the phone, code and new password to the inherited resetPassword, while cancel
 * skips the fast-click guard.
 */
package com.ralbetec.jalnoren.account.jalnoren.login.member

import android.content.Context
import android.view.View
import com.jalnoren.plugin.account.R
import com.jalnoren.plugins.pao.AccountPao
import com.ralbetec.jalnoren.account.jalnoren.login.BaseLoginDialog
import com.ralbetec.jalnoren.account.jalnoren.utils.CheckUtils
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import kotlinx.android.synthetic.main.account_dialog_member_setup_password.*

/**
 * Description：会员账号登录界面 -- 设置密码
 */
class MemberSetupPasswordDialog(context: Context) : BaseLoginDialog(context), View.OnClickListener {

    override fun setContentViewResID(): Int {
        return R.layout.account_dialog_member_setup_password
    }

    override fun initViews() {
        // 整个弹窗
        ShapeBuilder.create().radius(50f).solid(R.color.white).build(parentll)
        // 取消
        ShapeBuilder.create().solid(R.color.account_dialog_cancle_bg).radius(53f).build(cancelTv)
        // 确认
        ShapeBuilder.create().solid(R.color.account_dialog_commit_bg).radius(53f).build(commitTv)

        // 手机号
        inputItemPhone.let {
            // 设置手机号输入类型
            CheckUtils.setupTypePhone(it.editText)
            it.background = null
        }
        inputItemPhone.editText.let {
            // With no stored user or phone the field is left empty, and because it is disabled the
            // user cannot type one in.
            val phone = AccountPao.getUserBean()?.phone ?: ""
            it.setText(phone)
            // 设置不可编辑
            it.isEnabled = false
        }
        // 验证码
        inputItemVerifyCode.let {
            // 设置验证码输入类型
            CheckUtils.setupTypeVerificationCode(it.editText)
            // Returning false stops the request on a rapid repeat tap or when
            // CheckUtils.checkPhone rejects the prefilled phone; returning true lets the trailing
            // send action run.
            it.setVerifyCodeClickAction(checkAction = {
                // 验证码点击预校验
                // 1. 连续快速点击频率不允许
                if (CommonUtil.isFastDoubleClick()) return@setVerifyCodeClickAction false
                // 2. 账号非空且格式正确
                val account = inputItemPhone.inputContent
                if (!CheckUtils.checkPhone(account)) return@setVerifyCodeClickAction false

                true
            }) {
                // 验证码发送
                val account = inputItemPhone.inputContent
                // inputContent here is the prefilled, non-editable phone.
                sendCode(account)
            }
        }
        // 忘记密码
        inputItemForgetSecret.let {
            // This field gets a password input type but no visibility toggle.
            CheckUtils.setInputTypePassword(it.editText)
        }

        cancelTv.setOnClickListener(this)
        commitTv.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Cancel is tested before the fast-click guard, so it closes the dialog even on rapid
        // taps.
        if (v == cancelTv) {
            dismiss()
        } else {
            if (CommonUtil.isFastDoubleClick()) return
            if (v == commitTv) {
                // 重置密码
                submitResetPassword()
            }
        }
    }

    /**
     * 设置密码
     */
    private fun submitResetPassword() {
        val phone = inputItemPhone.inputContent
        val code = inputItemVerifyCode.inputContent
        val secret = inputItemForgetSecret.inputContent
        // This class passes the three values unchecked; the code and new password are not
        // validated before the call.
        resetPassword(phone, code, secret)
    }
}

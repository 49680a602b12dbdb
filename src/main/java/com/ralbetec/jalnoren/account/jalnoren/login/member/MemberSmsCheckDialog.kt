/*
 * Runs the SMS verification step of a member login for one fixed phone number. The number from the
 * constructor is shown read-only, so the code is always sent to that number and checked against
 * it. The send-code action calls the inherited sendCode, and confirm passes the typed code to the
 * inherited smsLogin. Cancel shows a toast and closes the dialog. The rounded backgrounds of the
 * container and both buttons are built with ShapeBuilder.
 */
package com.ralbetec.jalnoren.account.jalnoren.login.member

import android.content.Context
import android.view.View
import com.jalnoren.plugin.account.R
import com.jalnoren.color.utils.ToastUtil
import com.ralbetec.jalnoren.account.jalnoren.login.BaseLoginDialog
import com.ralbetec.jalnoren.account.jalnoren.utils.CheckUtils
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import kotlinx.android.synthetic.main.account_dialog_member_sms_check.*

/**
 * 会员短信登录弹窗
 */
class MemberSmsCheckDialog(context: Context, var phone: String) : BaseLoginDialog(context),
    View.OnClickListener {

    override fun initViews() {
        loadingDialog.setTitle("请稍后")
        ShapeBuilder.create()
            .radius(50f)
            .solid(R.color.white)
            .build(
                parentll
            )
        // The phone field is disabled, so the user cannot change the number that receives the
        // code.
        inputItemPhone.setBackground(null)
        inputItemPhone.editText.apply {
            setText(phone)
            isEnabled = false
        }
        // The first lambda is true only when the tap is not a fast double click; the second sends
        // a code to the constructor's phone.
        inputItemPhone.setVerifyCodeClickAction(
            { !CommonUtil.isFastDoubleClick() },
            { sendCode(phone) }
        )
        CheckUtils.setupTypeVerificationCode(
            inputItemVerifyCode.editText
        )
        ShapeBuilder.create()
            .solid(R.color.account_dialog_cancle_bg)
            .radius(53f)
            .build(
                cancelTv
            )
        ShapeBuilder.create()
            .solid(R.color.account_dialog_commit_bg)
            .radius(53f)
            .build(
                commitTv
            )
        cancelTv.setOnClickListener(this)
        commitTv.setOnClickListener(this)
    }

    override fun setContentViewResID(): Int {
        return R.layout.account_dialog_member_sms_check
    }

    override fun onClick(v: View) {
        // Cancel is checked before the double-click guard, so it always closes the dialog and
        // reports that the login failed.
        if (v == cancelTv) {
            ToastUtil.showToastShort("未完成验证，登录失败")
            dismiss()
        } else {
            // Any other tap that falls inside the fast-click window is dropped here.
            if (CommonUtil.isFastDoubleClick()) {
                return
            }
            if (v == commitTv) {
                // The code goes to smsLogin as typed; this dialog runs no CheckUtils check on it
                // first.
                val verifCode = inputItemVerifyCode.inputContent
                smsLogin(phone, verifCode)
            }
        }
    }

    override fun changeCodeText(enable: Boolean, text: String) {
    }


}

/*
 * Dialog that lets a member bind a new login phone number by requesting an SMS code and then
 * submitting the phone and code together. initViews styles the panel and buttons, configures the
 * two inputs and wires the send-code action. onClick validates input and calls bindPhone, which
 * shows and hides loadingDialog around the ModifyHelper request. Views are reached through
 * synthetic properties of the layout returned by setContentViewResID. On failure the dialog stays
 * open for another attempt; only success dismisses it.
 */
package com.ralbetec.jalnoren.account.jalnoren.login.member

import android.content.Context
import android.view.View
import com.jalnoren.plugin.account.R
import com.jalnoren.color.utils.ToastUtil
import com.ralbetec.jalnoren.account.jalnoren.utils.CheckUtils
import com.ralbetec.jalnoren.account.core.base.BaseDialog
import com.ralbetec.jalnoren.account.core.dialog.LoadingDialog
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import com.ralbetec.jalnoren.newaccount.callback.BaseModifyCallBack
import com.ralbetec.jalnoren.newaccount.callback.BaseSmsCodeCallBack
import com.ralbetec.jalnoren.newaccount.repository.ModifyHelper
import com.ralbetec.jalnoren.newaccount.repository.SmsHelper
import kotlinx.android.synthetic.main.account_dialog_member_change_phone_bind.*

/**
 * 新手机号修改登录手机号弹窗
 */
class MemberChangePhoneBindDialog(context: Context) : BaseDialog(context), View.OnClickListener {

    // Created once with the dialog and reused by every bind attempt; each callback path in
    // bindPhone dismisses it.
    val loadingDialog: LoadingDialog = LoadingDialog(context).apply {
        setTitle("绑定中")
    }

    override fun initViews() {
        ShapeBuilder.create()
            .radius(50f)
            .solid(R.color.white)
            .build(parentll)

        ShapeBuilder.create()
            .solid(R.color.account_dialog_cancle_bg)
            .radius(53f)
            .build(cancelTv)

        ShapeBuilder.create()
            .solid(R.color.account_dialog_commit_bg)
            .radius(53f)
            .build(commitTv)

       // CheckUtils configures the wrapped edit texts for phone and code entry; validation still
       // happens separately on click.
       CheckUtils.setupTypePhone(inputItemPhone.editText)
        CheckUtils.setupTypeVerificationCode(inputItemVerifyCode.editText)
            inputItemVerifyCode.setVerifyCodeClickAction(
                checkAction = {
                    when {

                        // The checkAction result gates sending: a fast repeat tap or a phone
                        // failing checkPhone returns false, and only true leads on to
                        // succeedAction and sendCode.
                        CommonUtil.isFastDoubleClick() -> false
                        !CheckUtils.checkPhone(inputItemPhone.inputContent) -> false
                        else -> true
                }
            },
            succeedAction = {
                this.sendCode(inputItemPhone.inputContent)
            }
        )

        cancelTv.setOnClickListener(this)
        commitTv.setOnClickListener(this)
    }

    override fun setContentViewResID(): Int {
        return R.layout.account_dialog_member_change_phone_bind
    }

    // Send results are reported only by toast; nothing else in the dialog changes.
    private fun sendCode(phone: String){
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

    override fun onClick(v: View) {

        when (v) {
            cancelTv -> dismiss()

            else -> {
                // One double-click guard covers every non-cancel view, so cancel always dismisses
                // immediately.
                if (CommonUtil.isFastDoubleClick()) return

                if (v == commitTv) {
                    val phone = inputItemPhone.inputContent
                    // An invalid phone or code returns without a request, and the loading dialog
                    // is never shown.
                    if (!CheckUtils.checkPhone(phone)) return
                    val verifyCode = inputItemVerifyCode.inputContent
                    if (!CheckUtils.checkVerifyCode(verifyCode)) return

                    bindPhone(phone, verifyCode)
                }
            }

        }
    }

    private fun bindPhone(phone: String, verifyCode: String) {
        loadingDialog.show()
        ModifyHelper.get().changePhone(phone,verifyCode, object : BaseModifyCallBack() {
            override fun fail(failCode: String?, failMsg: String?) {
                super.fail(failCode, failMsg)
                loadingDialog.dismiss()
                ToastUtil.toastShort("绑定失败")
            }

            override fun modifySuccess() {
                loadingDialog.dismiss()
                ToastUtil.toastShort("绑定手机号成功")
                dismiss()
            }

            // A server message also ends the wait: the loading dialog is dismissed before the
            // message is shown.
            override fun showToast(msg: String?) {
                loadingDialog.dismiss()
                ToastUtil.toastShort(msg)
            }
        })
    }
}

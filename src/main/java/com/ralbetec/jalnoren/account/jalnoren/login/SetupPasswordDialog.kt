/*
 * Shows a set-password dialog that takes a phone number and a new password, with the phone
 * prefilled from the stored AccountPao user. The send-code view passes the current phone text to
 * the inherited sendCode, and changeCodeText lets the base class drive that view's enabled state
 * and label. Confirm, or done on the password field, validates both inputs with CheckUtils and
 * then calls ModifyHelper.setPassword with a loading dialog shown. On success the callback
 * dismisses the loading dialog, logs in with the same phone and password, shows a toast, posts
 * ACCOUNT_SET_PWD on RxBus and closes the dialog. On failure it dismisses the loading dialog and
 * toasts any non-empty message.
 */
package com.ralbetec.jalnoren.account.jalnoren.login

import com.superdo.magina.autolayout.util.LayoutUtil

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton

import com.jalnoren.plugin.account.R
import com.jalnoren.plugins.pao.AccountPao
import com.jalnoren.utils.RxBus
import com.jalnoren.color.utils.ToastUtil
import com.ralbetec.jalnoren.account.jalnoren.utils.CheckUtils
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.account.core.utils.EditTextInputFilterUtil
import com.ralbetec.jalnoren.newaccount.AccountRxBusEventConstant
import com.ralbetec.jalnoren.newaccount.callback.BaseModifyCallBack
import com.ralbetec.jalnoren.newaccount.repository.ModifyHelper

import kotlinx.android.synthetic.main.account_dialog_setup_password.*

class SetupPasswordDialog(context: Context) : BaseLoginDialog(context), View.OnClickListener {

    override fun setContentViewResID(): Int {
        return R.layout.account_dialog_setup_password
    }

    override fun initViews() {
        // Only the password field gets the length and character-type filters; the phone field is
        // left unfiltered.
        et_password.filters = arrayOf(EditTextInputFilterUtil.getLengthFilter(),
            EditTextInputFilterUtil.getTextTypeFilter())

        //设置手机号文本的下划线
        et_phone.paint.flags = Paint.UNDERLINE_TEXT_FLAG

        //设置发送验证文本的下划线
        tv_sendVerify.paint.flags = Paint.UNDERLINE_TEXT_FLAG

        //------------------------------设置间距---------------------------------------//

        //设置父布局的宽和高和间距
        LayoutUtil.adapterView4RL(lay_forget_password, 1000f, 0f)
        LayoutUtil.setViewPadding(lay_forget_password, 60f, 60f, 60f, 60f)

        //设置手机号名称的宽和高以及间距
        LayoutUtil.adapterView4RL(tv_phoneName, 0f, 110f)
        LayoutUtil.adapterTextSize(tv_phoneName, 40)

        //设置手机号的宽和高以及间距
        LayoutUtil.adapterView4RL(et_phone, 0f, 110f, 30f, 0f, 0f, 0f)
        LayoutUtil.setViewPadding(et_phone, 30f, 0f, 30f, 0f)
        LayoutUtil.adapterTextSize(et_phone, 40)

        //设置密码名称的宽和高以及间距
        LayoutUtil.adapterView4RL(tv_passwordName, 0f, 110f, 0f, 40f, 0f, 0f)
        LayoutUtil.adapterTextSize(tv_passwordName, 40)

        //设置密码的宽和高以及间距
        LayoutUtil.adapterView4RL(et_password, 0f, 110f, 30f, 40f, 0f, 0f)
        LayoutUtil.setViewPadding(et_password, 30f, 0f, 30f, 0f)
        LayoutUtil.adapterTextSize(et_password, 40)

        //设置新密码显示/隐藏按钮的宽和高以及间距
        LayoutUtil.adapterView4RL(cb_newPassword_eye, 62f, 62f, 0f, 64f, 30f, 0f)

        //设置取消和确认按钮的线性布局的间距
        LayoutUtil.adapterView4LL(lay_forget_password_btn, 0f, 0f, 0f, 64f, 0f, 0f)

        //设置取消文本的宽和高以及间距
        LayoutUtil.adapterView4LL(tv_cancel, 310f, 106f)

        //设置确认按钮的宽和高以及间距
        LayoutUtil.adapterView4LL(tv_confirm, 310f, 106f, 50f, 0f, 0f, 0f)
        LayoutUtil.adapterTextSize(tv_cancel, 50)
        LayoutUtil.adapterTextSize(tv_confirm, 50)

        //------------------------------------------------------------------------------//

        tv_cancel.setOnClickListener(this)
        tv_confirm.setOnClickListener(this)
        tv_sendVerify.setOnClickListener(this)
        // Changing transformationMethod re-sets the text and moves the cursor to the start, so the
        // selection is saved before the switch and restored after it; checked shows plain text and
        // unchecked masks it.
        cb_newPassword_eye.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {

                // 保存光标的位置
                val selectionStart = et_password.selectionStart
                val selectionEnd = et_password.selectionEnd

                // 切换EditText的显示
                if (isChecked) {
                    et_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    et_password.transformationMethod = PasswordTransformationMethod.getInstance()
                }

                // 恢复光标的位置
                et_password.setSelection(selectionStart, selectionEnd)
            }
        })
        // Only IME_ACTION_DONE submits, and returning false lets the framework's default handling
        // of the action still run.
        et_password.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitNewPassword()
            }
            return@setOnEditorActionListener false
        }

        //自动填充登录账号
        val userBean = AccountPao.getUserBean()
        // The phone field is filled only when a stored user exists; otherwise it keeps whatever
        // the layout gives it, and the user can still edit it either way.
        if (userBean != null) {
            et_phone.setText(userBean.phone)
        }
    }

    override fun onClick(v: View?) {

        // A click that isFastDoubleClick() returns true for is dropped before any branch runs, so
        // a flagged repeat tap does not resend a code or start a second setPassword request.
        if (CommonUtil.isFastDoubleClick()) {
            return
        }

        when (v) {
            tv_cancel -> {
                dismiss()
            }
            tv_sendVerify -> {
                // The phone is read at click time, so edits made after autofill are used, and no
                // CheckUtils check runs before sendCode.
                val phone = et_phone.editableText.toString()
                sendCode(phone)
            }
            tv_confirm -> {
                submitNewPassword()
            }
        }
    }

    /**
     * 设置密码
     */
    private fun submitNewPassword() {
        val phone = et_phone.editableText.toString()
        val password = et_password.editableText.toString()

        //验证手机号和密码
        if (!CheckUtils.checkPhone(phone)) {
            // A failed phone or password check returns before the loading dialog is shown, so
            // rejected input starts no request.
            return
        }
        if (!CheckUtils.checkPassword(password)) {
            return
        }

        // The loading dialog is shown before the request and dismissed in both the fail and
        // modifySuccess callbacks.
        loadingDialog.show()
        // setPassword receives only the password. The phone is used here only for validation and
        // for the login after success.
        ModifyHelper.get().setPassword(password, object : BaseModifyCallBack() {
            override fun fail(failCode: String?, failMsg: String?) {
                super.fail(failCode, failMsg)
                loadingDialog.dismiss()
                // The message is shown only when it is non-empty. A null or empty failMsg
                // dismisses the loading dialog with no toast.
                if (!TextUtils.isEmpty(failMsg)) {
                    ToastUtil.showToastLong(failMsg)
                }
            }

            override fun modifySuccess() {
                // On success the loading dialog is closed first. Login then uses the same phone
                // and password that were validated above, and the toast and the RxBus event
                // follow.
                loadingDialog.dismiss()
                //登录
                login(phone, password)
                //设置密码成功
                ToastUtil.showToastShort("设置密码成功")
                //发送设置密码的通知
                RxBus.get().post(AccountRxBusEventConstant.ACCOUNT_SET_PWD, true)
                // The label makes this call dismiss the dialog itself rather than resolve to
                // anything on the anonymous callback object.
                this@SetupPasswordDialog.dismiss()
            }
        })
    }

    // The base class supplies both values, and the send-code view takes both; when isEnabled is
    // false the view also stops taking clicks.
    override fun changeCodeText(isEnabled: Boolean, text: String) {
        tv_sendVerify.isEnabled = isEnabled
        tv_sendVerify.text = text
    }
}

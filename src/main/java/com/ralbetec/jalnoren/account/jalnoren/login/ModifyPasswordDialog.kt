/*
 * Shows a change-password dialog with old and new password fields, each paired with an eye
 * checkbox that switches its field between masked and plain text. The confirm view, or the
 * keyboard's done action on the new-password field, leads to submitPasswordChange, which takes the
 * phone from the stored AccountPao user and hands it with both typed passwords to the inherited
 * updatePassword. The cancel view and lay_dialog both just dismiss. initViews relies on the layout
 * from setContentViewResID already being set, because every synthetic view reference it uses is
 * looked up in that layout.
 */
package com.ralbetec.jalnoren.account.jalnoren.login

import com.superdo.magina.autolayout.util.LayoutUtil

import android.content.Context
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton

import com.jalnoren.plugin.account.R
import com.jalnoren.plugins.pao.AccountPao
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.account.core.utils.EditTextInputFilterUtil

import kotlinx.android.synthetic.main.account_dialog_modify_password.*

class ModifyPasswordDialog(context: Context) : BaseModifyPasswordDialog(context), View.OnClickListener {

    override fun setContentViewResID(): Int {
        return R.layout.account_dialog_modify_password
    }

    override fun initViews() {
        // Only the new-password field gets the length and character-type filters; the old-password
        // field has no filters and takes text as typed.
        et_newPassword.filters = arrayOf(EditTextInputFilterUtil.getLengthFilter(),
            EditTextInputFilterUtil.getTextTypeFilter())

        //------------------------------设置间距---------------------------------------//

        //设置父布局的宽和高和间距
        LayoutUtil.adapterView4RL(lay_modify_pwd, 1000f, 0f)
        LayoutUtil.setViewPadding(lay_modify_pwd, 60f, 60f, 60f, 60f)

        //设置旧密码名称的宽和高以及间距
        LayoutUtil.adapterView4RL(tv_oldPasswordName, 0f, 110f)
        LayoutUtil.adapterTextSize(tv_oldPasswordName, 40)

        //设置旧密码的宽和高以及间距
        LayoutUtil.adapterView4RL(et_oldPassword, 0f, 110f, 30f, 0f, 0f, 0f)
        LayoutUtil.setViewPadding(et_oldPassword, 30f, 0f, 30f, 0f)
        LayoutUtil.adapterTextSize(et_oldPassword, 40)

        //设置旧密码显示/隐藏按钮的宽和高以及间距
        LayoutUtil.adapterView4RL(cb_oldPassword_eye, 62f, 62f, 0f, 24f, 30f, 0f)

        //设置新密码名称的宽和高以及间距
        LayoutUtil.adapterView4RL(tv_newPasswordName, 0f, 110f, 0f, 40f, 0f, 0f)
        LayoutUtil.adapterTextSize(tv_newPasswordName, 40)

        //设置新密码的宽和高以及间距
        LayoutUtil.adapterView4RL(et_newPassword, 0f, 110f, 30f, 40f, 0f, 0f)
        LayoutUtil.setViewPadding(et_newPassword, 30f, 0f, 30f, 0f)
        LayoutUtil.adapterTextSize(et_newPassword, 40)

        //设置新密码显示/隐藏按钮的宽和高以及间距
        LayoutUtil.adapterView4RL(cb_newPassword_eye, 62f, 62f, 0f, 64f, 30f, 0f)

        //设置取消和确认按钮的线性布局的间距
        LayoutUtil.adapterView4LL(lin_modify_pwd_btn, 0f, 0f, 0f, 64f, 0f, 0f)

        //设置取消文本的宽和高以及间距
        LayoutUtil.adapterView4LL(tv_cancel, 310f, 106f)

        //设置确认按钮的宽和高以及间距
        LayoutUtil.adapterView4LL(tv_confirm, 310f, 106f, 50f, 0f, 0f, 0f)
        LayoutUtil.adapterTextSize(tv_cancel, 50)
        LayoutUtil.adapterTextSize(tv_confirm, 50)

        //------------------------------------------------------------------------------//

        lay_dialog.setOnClickListener(this)
        tv_cancel.setOnClickListener(this)
        tv_confirm.setOnClickListener(this)
        // Changing transformationMethod re-sets the EditText's text, which moves the cursor to the
        // start, so the selection is read first and put back afterwards to keep the caret where
        // the user left it.
        cb_oldPassword_eye.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {

                // 保存光标的位置
                val selectionStart = et_oldPassword.selectionStart
                val selectionEnd = et_oldPassword.selectionEnd

                // 切换EditText的显示
                if (isChecked) {
                    // Checked means visible: HideReturnsTransformationMethod shows the characters
                    // as typed, while unchecked goes back to dot masking.
                    et_oldPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    et_oldPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                }

                // 恢复光标的位置
                et_oldPassword?.setSelection(selectionStart, selectionEnd)
            }
        })
        // The same read-switch-restore sequence as the old-password toggle, applied to the
        // new-password field.
        cb_newPassword_eye.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {

                // 保存光标的位置
                val selectionStart = et_newPassword.selectionStart
                val selectionEnd = et_newPassword.selectionEnd

                // 切换EditText的显示
                if (isChecked) {
                    et_newPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    et_newPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                }

                // 恢复光标的位置
                et_newPassword?.setSelection(selectionStart, selectionEnd)
            }
        })
        // Only IME_ACTION_DONE submits. Returning false leaves the action unhandled, so the
        // framework's default handling for it still runs after the submit.
        et_newPassword.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitPasswordChange()
            }
            return@setOnEditorActionListener false
        }
    }

    override fun onClick(v: View?) {

        // When isFastDoubleClick() returns true the click is ignored entirely, confirm included,
        // so a repeated tap it flags sends no second request.
        if (CommonUtil.isFastDoubleClick()) {
            return
        }

        // when compares the clicked view with each synthetic reference by equality; a view that
        // matches none of them falls through with no action.
        when (v) {
            lay_dialog -> {
                dismiss()
            }
            tv_cancel -> {
                dismiss()
            }
            tv_confirm -> {
                submitPasswordChange()
            }
        }
    }

    /**
     * 修改密码
     */
    private fun submitPasswordChange() {

        // The phone comes from the stored user rather than from the dialog. If there is no user,
        // or its phone is null, the let block below is skipped, and nothing is sent or shown.
        val phone = AccountPao.getUserBean()?.phone
        val oldPassword = et_oldPassword.editableText.toString()
        // Both passwords are read exactly as typed, and this method makes no check for emptiness
        // or format.
        val newPassword = et_newPassword.editableText.toString()

        //修改密码
        phone?.let {
            updatePassword(
                phone = phone,
                oldPwd = oldPassword,
                newPwd = newPassword)
        }
    }
}

/*
 * Base for change-password dialogs: updatePassword validates the input with checkNewPassword,
 * shows a loading dialog and sends the change-password request, and it closes this dialog only on
 * success. Each rejected check shows a toast and returns false.
 */
package com.ralbetec.jalnoren.account.jalnoren.login

import android.content.Context
import android.text.TextUtils
import com.jalnoren.color.utils.ToastUtil
import com.ralbetec.jalnoren.account.core.base.BaseDialog
import com.ralbetec.jalnoren.account.core.dialog.LoadingDialog
import com.ralbetec.jalnoren.newaccount.callback.BaseModifyCallBack
import com.ralbetec.jalnoren.newaccount.repository.ModifyHelper

/**
 * 修改密码弹窗的基类
 */
abstract class BaseModifyPasswordDialog(context: Context) : BaseDialog(context) {
    /**
     * The loading dialog is created once with this dialog and reused for every request; its title
     * is replaced before each show.
     */
    val loadingDialog: LoadingDialog = run {
        val dialog = LoadingDialog(context)
        dialog.setTitle("请稍后")
        dialog
    }

    /**
     * 修改密码前检查密码
     */
    fun checkNewPassword(oldPwd: CharSequence, password: CharSequence): Boolean {
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtil.toastShort("旧密码不能为空")
            return false
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.toastShort("新密码不能为空")
            return false
        } else if (password.length < 8 || password.length > 16) {
            ToastUtil.toastShort("请输入8-16位数字或字母的新密码")
            return false
        } else if (oldPwd == password) {
            ToastUtil.showToastShort("新密码不能和旧密码相同")
            return false
        }
        return true
    }

    /**
     * 修改密码
     * @param phone 账号
     * @param oldPwd 旧密码
     * @param newPwd 新密码
     */
    fun updatePassword(phone: String, oldPwd: String, newPwd: String) {
        if (!checkNewPassword(oldPwd, newPwd))
            return
        loadingDialog.setTitle("修改中")
        loadingDialog.show()
        ModifyHelper.get().changePwd(oldPwd, newPwd, object : BaseModifyCallBack() {
            // On success both the spinner and this password dialog close.
            override fun modifySuccess() {
                loadingDialog.dismiss()
                ToastUtil.showToastShort("更改登录密码成功")
                dismiss()
            }

            // On failure only the spinner closes, which leaves the form open so the user can try
            // again. A blank server message falls back to a generic toast.
            override fun fail(failCode: String?, failMsg: String?) {
                super.fail(failCode, failMsg)
                if (!TextUtils.isEmpty(failMsg)) {
                    ToastUtil.showToastShort(failMsg)
                } else {
                    ToastUtil.showToastShort("修改失败")
                }
                loadingDialog.dismiss()
            }
        })
    }

}

/*
 * Checks phone, password and verification-code input by length, showing a short toast for the
 * first rule that fails and returning false. It also sets up EditText fields with matching input
 * types and length caps. The checks and the setup methods share the same limits: 11 for a phone
 * number, 6 for a code and at most 16 for a password.
 */
package com.ralbetec.jalnoren.account.jalnoren.utils

import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.text.InputType
import android.text.TextUtils
import android.widget.EditText
import com.jalnoren.color.utils.ToastUtil
import com.ralbetec.jalnoren.account.core.utils.EditTextInputFilterUtil

/**
 * 参数工具类
 */
class CheckUtils {
    companion object {
        /**
         * Accepts lengths 8 through 16 inclusive. For example, a 7-character input fails and a
         * 16-character input passes.
         */
        fun checkPassword(password: CharSequence): Boolean {
            if (TextUtils.isEmpty(password)) {
                ToastUtil.toastShort("密码不能为空")
                return false
            } else if (password.length < 8 || password.length > 16) {
                ToastUtil.toastShort("请输入8-16位数字或字母的密码")
                return false
            }
            return true
        }

        /**
         * The empty case is tested first, so empty input gets its own message instead of the
         * wrong-format one. Any other length than exactly 11 fails.
         */
        fun checkPhone(phone: CharSequence): Boolean {
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.toastShort("手机号不能为空")
                return false
            } else if (phone.length != 11) {
                ToastUtil.toastShort("请输入正确的手机号")
                return false
            }
            return true
        }

        /**
         * Same order as checkPhone, but the required length is exactly 6.
         */
        fun checkVerifyCode(code: CharSequence): Boolean {
            if (TextUtils.isEmpty(code)) {
                ToastUtil.toastShort("验证码不能为空")
                return false
            } else if (code.length != 6) {
                ToastUtil.toastShort("请输入正确的验证码")
                return false
            }
            return true
        }

        /**
         * Assigning filters replaces any set earlier, for example from the layout. The final
         * LengthFilter(16) matches the upper bound in checkPassword.
         */
        fun setInputTypePassword(et: EditText) {
            //设置为输入密码样式
            et.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            //设置字符过滤
            et.filters = arrayOf<InputFilter>(EditTextInputFilterUtil.getLengthFilter(), EditTextInputFilterUtil.getTextTypeFilter(), LengthFilter(16))
        }

        /**
         * The 11-character cap and numeric keyboard match checkPhone, so a full-length entry
         * passes its length rule.
         */
        fun setupTypePhone(et: EditText) {
            et.filters = arrayOf(LengthFilter(11))
            et.inputType = InputType.TYPE_CLASS_NUMBER
        }

        /**
         * The 6-character cap matches checkVerifyCode.
         */
        fun setupTypeVerificationCode(et: EditText) {
            et.filters = arrayOf(LengthFilter(6))
            et.inputType = InputType.TYPE_CLASS_NUMBER
        }
    }
}

/*
 * Shows a dialog for changing the logged-in member's password, with an old and a new password
 * field. Each field has an eye icon that flips its own visibility flag and reapplies it through
 * updatePasswordVisibility. Both flags start true, so both fields open in plain text. Commit reads
 * the stored user's phone from AccountPao and both field texts, then passes them to the inherited
 * updatePassword. Cancel and commit are both throttled by CommonUtil.isFastDoubleClick.
 */
package com.ralbetec.jalnoren.account.jalnoren.login.member

import android.content.Context
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.ImageView
import com.jalnoren.plugin.account.R
import com.jalnoren.plugins.pao.AccountPao
import com.ralbetec.jalnoren.account.jalnoren.login.BaseModifyPasswordDialog
import com.ralbetec.jalnoren.account.jalnoren.utils.CheckUtils
import com.ralbetec.jalnoren.account.jalnoren.widget.ClearEditText
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import kotlinx.android.synthetic.main.account_dialog_member_modify_password.*

/**
 * Description：会员账号登录界面 -- 修改密码
 */
class MemberModifyPasswordDialog(context: Context) : BaseModifyPasswordDialog(context),
    View.OnClickListener {

    override fun setContentViewResID(): Int {
        return R.layout.account_dialog_member_modify_password
    }

    override fun initViews() {
        // 整个弹窗
        ShapeBuilder.create().radius(50f).solid(R.color.white).build(parentll)

        // 取消
        cancelTv.setOnClickListener {
            if (CommonUtil.isFastDoubleClick()) return@setOnClickListener
            dismiss()
        }
        ShapeBuilder.create().solid(R.color.account_dialog_cancle_bg).radius(53f).build(cancelTv)
        // 确认
        commitTv.setOnClickListener {
            if (CommonUtil.isFastDoubleClick()) return@setOnClickListener
            submitPasswordUpdate()
        }
        ShapeBuilder.create().solid(R.color.account_dialog_commit_bg).radius(53f).build(commitTv)

        // 原密码
        setupOldPasswordInput()
        // 新密码
        setupNewPasswordInput()
    }

    // Each flag belongs to one field, and its toggle listener is the only place that changes it.
    private var oldPasswordVisible = true// 密码是否可见
    private var newPasswordVisible = true// 密码是否可见

    /**
     * 原密码输入框设置
     */
    private fun setupOldPasswordInput() {
        ShapeBuilder.create().solid(R.color.account_common_input_item_bg).radius(30f).build(oldLL)
        // 设置密码输入类型
        CheckUtils.setInputTypePassword(oldEt)
        // 密码是否显示
        updatePasswordVisibility(oldIv, oldEt, oldPasswordVisible)
        // Each tap flips the flag and then reapplies the icon, the masking and the trimming from
        // the new value.
        oldIv.setOnClickListener {
            oldPasswordVisible = !oldPasswordVisible
            updatePasswordVisibility(oldIv, oldEt, oldPasswordVisible)
        }
    }

    /**
     * 新密码输入框设置
     */
    private fun setupNewPasswordInput() {
        ShapeBuilder.create().solid(R.color.account_common_input_item_bg).radius(30f).build(newLL)
        // 设置密码输入类型
        CheckUtils.setInputTypePassword(newEt)
        // 密码是否显示
        updatePasswordVisibility(newIv, newEt, newPasswordVisible)
        newIv.setOnClickListener {
            newPasswordVisible = !newPasswordVisible
            updatePasswordVisibility(newIv, newEt, newPasswordVisible)
        }
    }

    /**
     * 更新密码可见状态
     */
    private fun updatePasswordVisibility(
        ivView: ImageView,
        passwordEt: ClearEditText,
        visibility: Boolean
    ) {
        ivView.setImageResource(if (visibility) R.mipmap.account_ic_password_show else R.mipmap.account_ic_password_hide)
        // HideReturnsTransformationMethod shows the characters as typed, and
        // PasswordTransformationMethod masks them.
        if (visibility) {
            ivView.setImageResource(R.mipmap.account_ic_password_show)
            passwordEt.transformationMethod =
                HideReturnsTransformationMethod.getInstance() //显示密码
        } else {
            ivView.setImageResource(R.mipmap.account_ic_password_hide)
            passwordEt.transformationMethod =
                PasswordTransformationMethod.getInstance() //隐藏密码
        }
        // 去除输入内容首尾空白
        val password = passwordEt.text.toString().trim()
        // Each toggle rewrites the field with its trimmed text, including the first call during
        // setup. For example, " ab1 " becomes "ab1".
        passwordEt.setText(password)
        // 移动光标到末尾
        passwordEt.setSelection(password.length)
        // The clear icon is shown only while the trimmed text is non-empty.
        passwordEt.setClearIconVisible(password.isNotEmpty())
    }

    override fun onClick(v: View?) {
        if (CommonUtil.isFastDoubleClick()) return
    }

    /**
     * 密码更新
     */
    private fun submitPasswordUpdate() {
        // If there is no stored user or the user has no phone, nothing is submitted and this
        // method shows no message.
        val phone = AccountPao.getUserBean()?.phone
        // The fields are read untrimmed here. next holds the old-field text and forget the
        // new-field text, and they go to updatePassword in that order.
        val next = oldEt.editableText.toString()
        val forget = newEt.editableText.toString()
        if (phone != null) {
            updatePassword(phone, next, forget)
        }
    }
}

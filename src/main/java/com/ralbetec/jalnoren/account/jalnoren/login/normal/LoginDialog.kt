/*
 * Shows the phone-and-password login dialog, with a register link that opens SMS login and a link
 * to the forgot-password dialog. initViews underlines both links and shows the title only for
 * mini-program logins. It also routes the four clickable views to onClick and makes keyboard Done
 * on the password field call login. The confirm button validates the phone with CheckUtils and
 * rejects an empty password with a toast before calling login. The Done path hands both fields to
 * login as typed.
 */
package com.ralbetec.jalnoren.account.jalnoren.login.normal

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.jalnoren.plugin.account.R
import com.jalnoren.color.utils.ToastUtil
import com.ralbetec.jalnoren.account.jalnoren.login.BaseLoginDialog
import com.ralbetec.jalnoren.account.jalnoren.utils.CheckUtils
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.superdo.magina.autolayout.widget.AutoEditText
import com.superdo.magina.autolayout.widget.AutoTextView

/**
 * Declared open, so a subclass can override initViews or onClick while reusing this layout.
 */
open class LoginDialog(context: Context) : BaseLoginDialog(context), View.OnClickListener {

    override fun setContentViewResID(): Int {
        return R.layout.account_dialog_login
    }

    override fun initViews() {
        loadingDialog.setTitle("登录中")
        val tv_register = findViewById<AutoTextView>(R.id.tv_register)
        val register_tv = tv_register.getPaint()
        register_tv.setFlags(Paint.UNDERLINE_TEXT_FLAG)
        val tv_forgot = findViewById<AutoTextView>(R.id.tv_forgot)
        val forgot_tv = tv_forgot.getPaint()
        forgot_tv.setFlags(Paint.UNDERLINE_TEXT_FLAG)
        //是否为小程序
        if (loginGroup?.login?.isMiniprogram == true) {
            findViewById<AutoTextView>(R.id.tv_title).visibility = View.VISIBLE
        }
        findViewById<AutoTextView>(R.id.tv_forgot).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_register).setOnClickListener(this)
        val et_password = findViewById<AutoEditText>(R.id.et_password)
        // Done reads both fields fresh and calls login without the phone and empty-password checks
        // that the confirm button applies.
        et_password.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == EditorInfo.IME_ACTION_DONE) {
                    val phoneNumber = findViewById<AutoEditText>(R.id.et_phone).getEditableText()
                            .toString()
                    val password = findViewById<AutoEditText>(R.id.et_password).getEditableText()
                            .toString()
                    login(phoneNumber, password)
                }
                // Returning false leaves the Done action unconsumed, so the default keyboard
                // handling still runs after login is called.
                return false
            }
        })
        placeholder()
    }

    override fun onClick(v: View) {
        // Cancel is handled ahead of the double-click guard, so dismissing is never throttled.
        if (v == findViewById<AutoTextView>(R.id.tv_cancel)) {
            dismiss()
            return
        }
        //防连续点击
        if ((CommonUtil.isFastDoubleClick())) {
            return
        }
        if (v == findViewById<AutoTextView>(R.id.tv_confirm)) {
            val phoneNumber = findViewById<AutoEditText>(R.id.et_phone).getEditableText()
                    .toString()
            val password = findViewById<AutoEditText>(R.id.et_password).getEditableText()
                    .toString()
            // A phone rejected by CheckUtils.checkPhone ends the click here, with no toast raised
            // in this method.
            if (!CheckUtils.checkPhone(phoneNumber)) {
                return
            }
            // TextUtils.isEmpty only catches an empty string, so a password of spaces passes on to
            // login.
            if (TextUtils.isEmpty(password)) {
                ToastUtil.toastShort("密码不能为空！")
                return
            }
            login(phoneNumber, password)
        } else if (v == findViewById<AutoTextView>(R.id.tv_register)) {
            showSmsLogin()
        } else if (v == findViewById<AutoTextView>(R.id.tv_forgot)) {
            showForgetPassword()
        }
    }

    private fun placeholder() {

    }

}

/*
 * Collects a phone and a password and logs in through the base class, either from the confirm
 * button or from the keyboard's done action. The other buttons close the dialog or switch to the
 * SMS login or forgotten-password flows through inherited methods. Both login paths read the same
 * two fields, so a change to one path should be mirrored in the other.
 */
package com.ralbetec.jalnoren.account.jalnoren.login.subscription

import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo

import com.jalnoren.plugin.account.R
import com.ralbetec.jalnoren.account.jalnoren.login.BaseLoginDialog
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.superdo.magina.autolayout.widget.AutoEditText
import com.superdo.magina.autolayout.widget.AutoTextView

/**
 * WORLD 登录
 */

open class WorldLoginDialog(context: Context) : BaseLoginDialog(context),
    View.OnClickListener {


    override fun setContentViewResID(): Int = R.layout.account_dialog_world_login

    override fun initViews() {
        // Sets the loading dialog's title once, before any login can start.
        loadingDialog.setTitle("登录中")
        findViewById<AutoTextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_sms_login).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_forget_password).setOnClickListener(this)
        // Only IME_ACTION_DONE starts a login. Every other action falls through the when and does
        // nothing.
        findViewById<AutoEditText>(R.id.et_pwd).setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                // Same field reads and login call as the confirm button branch, so keep the two
                // branches in sync.
                EditorInfo.IME_ACTION_DONE -> {
                    //确认登录
                    val user = findViewById<AutoEditText>(R.id.et_phone).editableText.toString()
                    val password = findViewById<AutoEditText>(R.id.et_pwd).editableText.toString()
                    login(user, password)
                }
            }
            // Returning false leaves the action unconsumed, so the default done handling still
            // runs.
            return@setOnEditorActionListener false
        }
    }

    override fun onClick(v: View) {
        // Drops a quick repeated tap, so one fast double press does not start two logins.
        if (CommonUtil.isFastDoubleClick()) return
        when (v) {
            findViewById<AutoTextView>(R.id.tv_cancel) -> {
                dismiss()
            }
            findViewById<AutoTextView>(R.id.tv_confirm) -> {
                //确认登录
                val user = findViewById<AutoEditText>(R.id.et_phone).editableText.toString()
                // Empty or untrimmed text is passed as is. Any checks on it are left to the base
                // login call.
                val password = findViewById<AutoEditText>(R.id.et_pwd).editableText.toString()
                login(user, password)
            }
            findViewById<AutoTextView>(R.id.tv_sms_login) -> {
                // Inherited call with no arguments, unlike the group's showSmsLogin, which needs a
                // context.
                showSmsLogin()
            }

            findViewById<AutoTextView>(R.id.tv_forget_password) -> {
                showForgetPassword()
            }
        }
    }

}

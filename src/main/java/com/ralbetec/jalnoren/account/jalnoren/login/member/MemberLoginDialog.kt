/*
 * Shows the phone-and-password login form, with links to the forgotten-password flow and to SMS
 * login, all reached through methods inherited from BaseLoginDialog. initViews sets the loading
 * title, styles the panel and buttons, and fixes the phone and password input types. onClick then
 * routes each tap to dismiss, showSmsLogin or login.
 */
package com.ralbetec.jalnoren.account.jalnoren.login.member

import android.content.Context
import android.view.View
import com.jalnoren.plugin.account.R
import com.ralbetec.jalnoren.account.jalnoren.login.BaseLoginDialog
import com.ralbetec.jalnoren.account.jalnoren.utils.CheckUtils
import com.ralbetec.jalnoren.account.jalnoren.widget.CommonInputItem
import com.ralbetec.jalnoren.account.jalnoren.widget.CommonTitleHead
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import com.superdo.magina.autolayout.widget.AutoLinearLayout
import com.superdo.magina.autolayout.widget.AutoTextView

class MemberLoginDialog(context: Context) : BaseLoginDialog(context), View.OnClickListener {

    override fun initViews() {
        loadingDialog.setTitle("登录中")
        ShapeBuilder.create().radius(50f).solid(R.color.white)
            .build(findViewById<AutoLinearLayout>(R.id.parentll))

        val phoneInput = findViewById<CommonInputItem>(R.id.inputItemPhone)
        CheckUtils.setupTypePhone(phoneInput.editText)

        ShapeBuilder.create().solid(R.color.account_dialog_cancle_bg).radius(53f)
            .build(findViewById<AutoTextView>(R.id.cancelTv))
        ShapeBuilder.create().solid(R.color.account_dialog_commit_bg).radius(53f)
            .build(findViewById<AutoTextView>(R.id.commitTv))

        val forgetSecretInput = findViewById<CommonInputItem>(R.id.inputItemForgetSecret)
        CheckUtils.setInputTypePassword(forgetSecretInput.editText)
        // A fast double click is ignored, so one quick repeated tap does not open the
        // forgotten-password flow twice.
        forgetSecretInput.setForgetSecretClickAction {
            if (CommonUtil.isFastDoubleClick()) {
                return@setForgetSecretClickAction
            }
            showForgetPassword()
        }

        findViewById<AutoTextView>(R.id.cancelTv).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.commitTv).setOnClickListener(this)
        // The phone title head shares the listener with the two buttons, so onClick tells the
        // three apart by comparing view identity.
        findViewById<CommonTitleHead>(R.id.titleHeadPhone).setOnClickListener(this)
    }

    /**
     * Cancel closes at once. The title head and the commit button both sit behind the double-click
     * guard, and commit passes the phone and then the password, as typed, to login.
     */
    override fun onClick(v: View) {
        if (v == findViewById<AutoTextView>(R.id.cancelTv)) {
            dismiss()
        } else if (!CommonUtil.isFastDoubleClick()) {
            if (v == findViewById<CommonTitleHead>(R.id.titleHeadPhone)) {
                showSmsLogin()
            } else if (v == findViewById<AutoTextView>(R.id.commitTv)) {
                login(
                    findViewById<CommonInputItem>(R.id.inputItemPhone).inputContent,
                    findViewById<CommonInputItem>(R.id.inputItemForgetSecret).inputContent
                )
            }
        }
    }

    override fun setContentViewResID(): Int = R.layout.account_dialog_member_login
}

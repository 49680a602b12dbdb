/*
 * Reskins the base forgot-password dialog with activity drawables and colours. initViews calls the
 * base setup first, then overrides the backgrounds, the title colour, the styling of the phone,
 * code and password fields, the send-code link and the button backgrounds.
 */
package com.ralbetec.jalnoren.account.jalnoren.login.activity

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.jalnoren.plugin.account.R
import com.ralbetec.jalnoren.account.jalnoren.login.subscription.WorldForgetPasswordDialog
import com.superdo.magina.autolayout.widget.AutoTextView

class WorldActivityForgetPasswordDialog(context: Context) : WorldForgetPasswordDialog(context)  {

    override fun initViews() {
        // Everything below runs after the base initViews, so it overrides any base styling of the
        // same views.
        super.initViews()

        findViewById<View>(R.id.v_bg1).setBackgroundResource(R.drawable.login_activity_bg1)
        findViewById<View>(R.id.lay_login).setBackgroundResource(R.drawable.login_activity_bg2)
        findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#1FB7FF"))
        // The title underline is an ImageView, but only its background colour is set here.
        findViewById<ImageView>(R.id.riv_title_bottom).setBackgroundColor(Color.parseColor("#dff5ff"))

        findViewById<View>(R.id.ll_phone_et_bg).setBackgroundResource(R.drawable.login_activity_et_bg)
        findViewById<View>(R.id.rl_verify_et_bg).setBackgroundResource(R.drawable.login_activity_et_bg)
        // The send-code view is looked up again on each of these three lines, and all three
        // lookups use the same id.
        findViewById<AutoTextView>(R.id.tv_sendVerify).setTextColor(Color.parseColor("#1FB7FF"))
        findViewById<AutoTextView>(R.id.tv_sendVerify).background = null
        // Assigning the flags leaves the underline flag as the only paint flag.
        findViewById<AutoTextView>(R.id.tv_sendVerify).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        // The password field gets the same input background as the phone and code fields.
        findViewById<View>(R.id.rl_pwd_et_bg).setBackgroundResource(R.drawable.login_activity_et_bg)

        findViewById<AutoTextView>(R.id.tv_cancel).setBackgroundResource(R.drawable.login_activity_cancel_bg)
        findViewById<AutoTextView>(R.id.tv_confirm).setBackgroundResource(R.drawable.login_activity_confirm_bg)
    }
}

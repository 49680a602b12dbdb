/*
 * Restyles the inherited SMS code check dialog for the activity theme; the phone number is only
 * passed through to the parent. Its single override calls the parent's initViews first and then
 * replaces backgrounds and text colours, so every change here lands on top of the parent's
 * defaults. No state or behaviour beyond styling is added.
 */
package com.ralbetec.jalnoren.account.jalnoren.login.activity

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import com.jalnoren.plugin.account.R
import com.ralbetec.jalnoren.account.jalnoren.login.subscription.WorldSmsCheckDialog
import com.superdo.magina.autolayout.widget.AutoTextView

/**
 * 短信验证码校验对话框
 */
class WorldActivitySmsCheckDialog(context: Context, phone: String) : WorldSmsCheckDialog(context, phone) {
    override fun initViews() {
        super.initViews()
        findViewById<View>(R.id.v_bg1).setBackgroundResource(R.drawable.login_activity_bg1)
        findViewById<View>(R.id.lay_login).setBackgroundResource(R.drawable.login_activity_bg2)
        findViewById<ImageView>(R.id.riv_title_bottom).setBackgroundColor(Color.parseColor("#dff5ff"))
        findViewById<View>(R.id.rl_verify_et_bg).setBackgroundResource(R.drawable.login_activity_et_bg)
        findViewById<AutoTextView>(R.id.tv_sendverify).setTextColor(Color.parseColor("#1FB7FF"))
        // Clearing the background leaves the send-code control as plain underlined text.
        findViewById<AutoTextView>(R.id.tv_sendverify)!!.background = null
        findViewById<AutoTextView>(R.id.tv_sendverify).paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
        findViewById<AutoTextView>(R.id.tv_cancel)!!.setBackgroundResource(R.drawable.login_activity_cancel_bg)
        findViewById<AutoTextView>(R.id.tv_confirm)!!.setBackgroundResource(R.drawable.login_activity_confirm_bg)
    }
}

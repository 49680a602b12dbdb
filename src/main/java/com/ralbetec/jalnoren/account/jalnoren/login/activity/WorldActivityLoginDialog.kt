/*
 * Reskins the base login dialog with activity drawables and colours. initViews lets the base set
 * up its views first, then recolours the SMS and password mode labels, gives the phone and
 * password fields the activity input background, and turns forgot-password into an underlined
 * link. It finishes by restyling the confirm and cancel buttons.
 */
package com.ralbetec.jalnoren.account.jalnoren.login.activity

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.ImageView

import com.jalnoren.plugin.account.R
import com.ralbetec.jalnoren.account.jalnoren.login.subscription.WorldLoginDialog
import com.superdo.magina.autolayout.widget.AutoTextView

class WorldActivityLoginDialog(context: Context) : WorldLoginDialog(context)  {

    override fun initViews() {
        // The base setup must finish first so these settings replace its own.
        super.initViews()

        findViewById<View>(R.id.v_bg1).setBackgroundResource(R.drawable.login_activity_bg1)
        findViewById<View>(R.id.lay_login).setBackgroundResource(R.drawable.login_activity_bg2)

        // On opening, the SMS label is greyed and the password label is highlighted in blue.
        findViewById<AutoTextView>(R.id.tv_sms_login).setTextColor(Color.parseColor("#7C8EA8"))
        findViewById<AutoTextView>(R.id.tv_pwd_login).setTextColor(Color.parseColor("#1FB7FF"))

        // Only the background colour of the line under the phone field is changed.
        findViewById<ImageView>(R.id.riv_phone_bottom).setBackgroundColor(Color.parseColor("#dff5ff"))

        findViewById<View>(R.id.ll_phone_et_bg).setBackgroundResource(R.drawable.login_activity_et_bg)
        findViewById<View>(R.id.rl_pwd_et_bg).setBackgroundResource(R.drawable.login_activity_et_bg)

        findViewById<AutoTextView>(R.id.tv_forget_password).setTextColor(Color.parseColor("#1FB7FF"))
        // With its background cleared, forgot-password reads as an underlined text link.
        findViewById<AutoTextView>(R.id.tv_forget_password).background = null
        findViewById<AutoTextView>(R.id.tv_forget_password).paint.flags = Paint.UNDERLINE_TEXT_FLAG

        // Cancel and confirm use the activity button drawables.
        findViewById<AutoTextView>(R.id.tv_cancel).setBackgroundResource(R.drawable.login_activity_cancel_bg)
        findViewById<AutoTextView>(R.id.tv_confirm).setBackgroundResource(R.drawable.login_activity_confirm_bg)
    }
}

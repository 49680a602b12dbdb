/*
 * Restyles the inherited SMS login dialog with activity-themed backgrounds and colours and an
 * underlined send-code link, and ties the agreement checkbox to a guide popup. initViews must run
 * first: it calls the parent setup, recolours the views, then creates mPrivateGuidePopLogic around
 * img_agreed. clickAgreed later records the choice in isAgreed and swaps the checkbox image. It
 * hides the popup when agreed and shows it when not; before initViews has run, the safe calls skip
 * the popup.
 */
package com.ralbetec.jalnoren.account.jalnoren.login.activity

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jalnoren.plugin.account.R
import com.ralbetec.jalnoren.account.jalnoren.login.subscription.WorldLoginSmsDialog
import com.ralbetec.jalnoren.account.core.weiget.PrivateGuidePopLogic
import com.superdo.magina.autolayout.widget.AutoTextView

/**
 * 短信登录对话框
 */
class WorldActivityLoginSmsDialog(context: Context) : WorldLoginSmsDialog(context) {
    override fun clickAgreed(isAgreed: Boolean) {
        this.isAgreed = isAgreed
        if (isAgreed) {
            findViewById<ImageView>(R.id.img_agreed)!!.setBackgroundResource(R.mipmap.account_ic_agree_check)
            // The guide popup is visible only while the agreement is unchecked, so checking the
            // box removes the prompt and unchecking brings it back.
            mPrivateGuidePopLogic?.hide()
        } else {
            findViewById<ImageView>(R.id.img_agreed)!!.setBackgroundResource(R.mipmap.account_ic_agree_normal)
            mPrivateGuidePopLogic?.show()
        }
    }

    override fun initViews() {
        // Parent setup runs first so these calls override its styling rather than being
        // overwritten by it.
        super.initViews()
        findViewById<View>(R.id.v_bg1).setBackgroundResource(R.drawable.login_activity_bg1)
        findViewById<View>(R.id.lay_login).setBackgroundResource(R.drawable.login_activity_bg2)
        findViewById<AutoTextView>(R.id.tv_sms_login).setTextColor(Color.parseColor("#1FB7FF"))
        findViewById<AutoTextView>(R.id.tv_pwd_login).setTextColor(Color.parseColor("#7C8EA8"))
        findViewById<ImageView>(R.id.riv_sms_bottom).setBackgroundColor(Color.parseColor("#dff5ff"))
        findViewById<View>(R.id.ll_phone_et_bg).setBackgroundResource(R.drawable.login_activity_et_bg)
        findViewById<View>(R.id.rl_verify_et_bg).setBackgroundResource(R.drawable.login_activity_et_bg)
        findViewById<AutoTextView>(R.id.tv_sendverify).setTextColor(Color.parseColor("#36CD8F"))
        findViewById<AutoTextView>(R.id.tv_sendverify)!!.background = null
        findViewById<AutoTextView>(R.id.tv_sendverify).paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
        // Starts with the unchecked image, the same one clickAgreed(false) sets.
        findViewById<ImageView>(R.id.img_agreed)!!.setBackgroundResource(R.mipmap.account_ic_agree_normal)
        findViewById<AutoTextView>(R.id.tv_cancel)!!.setBackgroundResource(R.drawable.login_activity_cancel_bg)
        findViewById<AutoTextView>(R.id.tv_confirm)!!.setBackgroundResource(R.drawable.login_activity_confirm_bg)
        val textColor = Color.parseColor("#4C688E")
        findViewById<TextView>(R.id.tv_agreed)!!.setTextColor(textColor)
        findViewById<TextView>(R.id.tv_agreed_and)!!.setTextColor(textColor)
        val privateColor = Color.parseColor("#4C688E")
        findViewById<AutoTextView>(R.id.tv_privacy_agreement)!!.setTextColor(privateColor)
        findViewById<AutoTextView>(R.id.tv_user_agreement)!!.setTextColor(privateColor)
        // Built last, after the layout's views are found; until this line runs, clickAgreed has no
        // popup to show or hide.
        mPrivateGuidePopLogic = PrivateGuidePopLogic(loginGroup?.login?.activity, findViewById<ImageView>(R.id.img_agreed)!!, 1)
    }
}

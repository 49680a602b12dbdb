/*
 * 世界版第三方账号绑定窗口的活动主题样式: reskins the base binding dialog with activity drawables and colours.
 * initViews runs the base setup first, then replaces the styling of the following views: the
 * backgrounds, title, input fields, send-code link and the buttons.
 */
package com.ralbetec.jalnoren.account.jalnoren.login.activity

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.TextView

import com.jalnoren.plugin.account.R
import com.ralbetec.jalnoren.account.jalnoren.login.subscription.WorldBindThirdAccountDialog
import com.ralbetec.jalnoren.account.core.bean.jalnoren.ThirdLoginDataBean

/**
 *  世界版第三方账号绑定窗口
 */
class WorldActivityBindThirdAccountDialog(context: Context, thirdLoginData: ThirdLoginDataBean) : WorldBindThirdAccountDialog(context,thirdLoginData)  {
    override fun initViews() {
        // The overrides below run after the base setup, so they replace any styling it gave the
        // same views.
        super.initViews()

        findViewById<View>(R.id.v_bg1).setBackgroundResource(R.drawable.login_activity_bg1)
        findViewById<View>(R.id.lay_login).setBackgroundResource(R.drawable.login_activity_bg2)
        findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#1FB7FF"))
        findViewById<View>(R.id.v_title_bottom).setBackgroundColor(Color.parseColor("#dff5ff"))

        findViewById<View>(R.id.ll_phone_et_bg).setBackgroundResource(R.drawable.login_activity_et_bg)
        findViewById<View>(R.id.rl_verify_et_bg).setBackgroundResource(R.drawable.login_activity_et_bg)
        val tvSendVerify = findViewById<TextView>(R.id.tv_sendVerify)
        tvSendVerify.setTextColor(Color.parseColor("#36CD8F"))
        // Clearing the background makes the send-code control read as plain coloured text.
        tvSendVerify.background = null
        // Assigning instead of adding to the flags replaces every existing paint flag with the
        // underline flag alone.
        tvSendVerify.paint.flags = Paint.UNDERLINE_TEXT_FLAG

        // Confirm and cancel both switch to the activity button drawables.
        findViewById<TextView>(R.id.tv_confirm).setBackgroundResource(R.drawable.login_activity_confirm_bg)
        findViewById<TextView>(R.id.tv_cancel).setBackgroundResource(R.drawable.login_activity_cancel_bg)
    }
}

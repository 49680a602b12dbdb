/*
 * A third-party account login entry that inflates its layout in every constructor. Each show
 * method sets the label, makes its own brand icon visible and reveals the outer layout. Neither
 * hides the other icon, so calling both leaves both icons visible with the last label.
 */
package com.ralbetec.jalnoren.account.jalnoren.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.jalnoren.plugin.account.R
import com.superdo.magina.autolayout.widget.AutoRelativeLayout
import kotlinx.android.synthetic.main.account_third_login_view.view.*

/**
 * Describe：第三方登录
 */
class ThirdLoginView : AutoRelativeLayout {

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        initView()
    }

    private fun initView() {
        // Passing this as the root attaches the inflated views directly to this view.
        RelativeLayout.inflate(context, R.layout.account_third_login_view, this)
    }

    fun setThirdAccountClickListener(onClickListener: OnClickListener) {
        // The listener sits on the content container, so a tap anywhere inside it reaches the
        // caller.
        ll_third_account_content.setOnClickListener(onClickListener)
    }


    fun showHuaweiLogin() {
        tv_info.text = "华为帐号登录"
        iv_icon_hw.visibility = View.VISIBLE
        layout.visibility = View.VISIBLE
    }

    fun showXiaoMiLogin() {
        tv_info.text = "小米帐号登录"
        iv_icon_mi.visibility = View.VISIBLE
        layout.visibility = View.VISIBLE
    }

    companion object {
        private val accountLoginText = "帐号登录"
    }
}

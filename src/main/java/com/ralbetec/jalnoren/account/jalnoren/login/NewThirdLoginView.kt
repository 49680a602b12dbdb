/*
 * Builds a third-party login entry on an AutoRelativeLayout. Every constructor inflates the same
 * layout into this view. Callers attach a click listener to the content row and then call one show
 * method, which sets the provider label and icon and makes the row visible.
 */
package com.ralbetec.jalnoren.account.jalnoren.login

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.jalnoren.plugin.account.R
import com.superdo.magina.autolayout.widget.AutoRelativeLayout

import kotlinx.android.synthetic.main.account_dialog_new_third_login_view.view.*

class NewThirdLoginView : AutoRelativeLayout {
    
    constructor(context: Context) : super(context) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateLayout()
    }

    // 加载布局
    private fun inflateLayout() {
        // Passing this as the root attaches the inflated children directly to this view, which is
        // what the synthetic view.* references resolve against.
        RelativeLayout.inflate(context, R.layout.account_dialog_new_third_login_view, this)
    }

    // 点击事件
    fun setThirdAccountClickListener(onClickListener: OnClickListener) {
        // The listener goes on ll_third_account_content and not on this view, so only taps on that
        // inner row trigger it.
        ll_third_account_content.setOnClickListener(onClickListener)
    }

    companion object {
        private const val titleText = "帐号登录"
    }

    // 展示华为登录方式
    fun showHuaweiLogin(){
        tv_info.text = "华为帐号登录"
        // Only the Huawei icon is made visible here, and nothing hides the Xiaomi icon, so the two
        // show methods are meant to be used one at a time.
        iv_icon_hw.visibility = View.VISIBLE
        layout.visibility = View.VISIBLE
    }

    // 展示小米登录方式
    fun showXiaoMiLogin(){
        tv_info.text = "小米帐号登录"
        iv_icon_mi.visibility = View.VISIBLE
        layout.visibility = View.VISIBLE
    }
}

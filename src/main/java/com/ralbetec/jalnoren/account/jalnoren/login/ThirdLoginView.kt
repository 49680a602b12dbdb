/*
 * A relative layout that holds a third-party account login row and can switch it to one provider's
 * label and icon. Every constructor inflates the same layout into this view, so the id lookups in
 * the other methods only find children after construction. Callers attach one click listener to
 * the content row, then call one of the show methods, which sets the label text, reveals that
 * provider's icon and makes the outer layout visible.
 */
package com.ralbetec.jalnoren.account.jalnoren.login

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.jalnoren.plugin.account.R
import com.superdo.magina.autolayout.widget.AutoLinearLayout
import com.superdo.magina.autolayout.widget.AutoRelativeLayout

class ThirdLoginView : AutoRelativeLayout {

    private fun inflateLayout() {
        // Passing this as the root attaches the layout's children directly to this view.
        inflate(context, R.layout.account_third_login_view, this)
    }

    constructor(context: Context) : super(context) {
        inflateLayout()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        inflateLayout()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        inflateLayout()
    }

    /**
     * 设置三方账户点击函数
     */
    fun setThirdAccountClickListener(onClickListener: OnClickListener) {
        // The listener goes on the inner content row rather than on this view, so taps outside
        // that row are not handled here.
        findViewById<AutoLinearLayout>(R.id.ll_third_account_content).setOnClickListener(onClickListener)
    }

    /**
     * 显示华为登录
     */
    fun showHuaweiLogin() {
        val tvInfo = findViewById<TextView>(R.id.tv_info)
        tvInfo.text = "华为帐号登录"
        val iconHw = findViewById<ImageView>(R.id.iv_icon_hw)
        // Only this icon is made visible; the other provider's icon is left as it is, so calling
        // both show methods shows both icons with the label from the later call.
        iconHw.visibility = View.VISIBLE

        val layout = findViewById<AutoRelativeLayout>(R.id.layout)
        // The outer layout keeps the visibility set in the layout file until one of the show
        // methods runs.
        layout.visibility = View.VISIBLE
    }

    /**
     * 显示小米登录
     */
    fun showXiaoMiLogin() {
        val tvInfo = findViewById<TextView>(R.id.tv_info)
        tvInfo.text = "小米帐号登录"
        val iconHw = findViewById<ImageView>(R.id.iv_icon_mi)
        iconHw.visibility = View.VISIBLE

        val layout = findViewById<AutoRelativeLayout>(R.id.layout)
        layout.visibility = View.VISIBLE
    }

    companion object {
        private val defaultLabel = "帐号登录"
    }
}

/*
 * View getters for the third-login layout: two icon ImageViews, an AutoRelativeLayout named
 * layout, the ll_third_account_content LinearLayout and tv_info. Each access searches the
 * receiver's subtree again.
 */
package kotlinx.android.synthetic.main.account_third_login_view.view

import com.jalnoren.plugin.account.R

val android.view.View.iv_icon_hw: android.widget.ImageView
    get() = findViewById(R.id.iv_icon_hw)

val android.view.View.iv_icon_mi: android.widget.ImageView
    get() = findViewById(R.id.iv_icon_mi)

val android.view.View.layout: com.superdo.magina.autolayout.widget.AutoRelativeLayout
    get() = findViewById(R.id.layout)

val android.view.View.ll_third_account_content: android.widget.LinearLayout
    get() = findViewById(R.id.ll_third_account_content)

val android.view.View.tv_info: android.widget.TextView
    get() = findViewById(R.id.tv_info)

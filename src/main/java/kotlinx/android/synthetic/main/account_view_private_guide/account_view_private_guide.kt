/*
 * View getters for the private guide's bgIv, parentRl and titleTv, searched within the receiver's
 * subtree on every access.
 */
package kotlinx.android.synthetic.main.account_view_private_guide

import com.jalnoren.plugin.account.R

val android.view.View.bgIv: android.widget.ImageView
    get() = findViewById(R.id.bgIv)

val android.view.View.parentRl: android.widget.RelativeLayout
    get() = findViewById(R.id.parentRl)

val android.view.View.titleTv: android.widget.TextView
    get() = findViewById(R.id.titleTv)

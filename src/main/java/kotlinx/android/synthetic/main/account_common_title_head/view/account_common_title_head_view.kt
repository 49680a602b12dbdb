/*
 * Looks up the title head's lineView and titleTv by id, repeating the search on every access.
 */
package kotlinx.android.synthetic.main.account_common_title_head.view

import com.jalnoren.plugin.account.R

val android.view.View.lineView: android.view.View
    get() = findViewById(R.id.lineView)

val android.view.View.titleTv: android.widget.TextView
    get() = findViewById(R.id.titleTv)

/*
 * Loading dialog built from the account loading layout, with a setter for its label text.
 */
package com.ralbetec.jalnoren.account.core.dialog

import android.content.Context
import android.widget.TextView
import com.jalnoren.plugin.account.R
import com.ralbetec.jalnoren.account.core.base.BaseDialog

class LoadingDialog(context: Context) : BaseDialog(context) {

    override fun setContentViewResID(): Int {
        return R.layout.account_dialog_loading
    }

    override fun initViews() {
    }

    /**
     * Does nothing when the label view is not found.
     */
    fun setTitle(title: String) {
        findViewById<TextView>(R.id.tv_load_dialog)?.text = title
    }
}

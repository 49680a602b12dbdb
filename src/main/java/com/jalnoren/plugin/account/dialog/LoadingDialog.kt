/*
 * Shows a small loading dialog in the shared dialog style, sized to its content. It can be
 * cancelled with Back but not by touching outside, and setTitle also writes the text into its
 * label.
 */
package com.jalnoren.plugin.account.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.TextView
import com.jalnoren.plugin.account.R

class LoadingDialog : Dialog {
    constructor(context: Context) : super(context, R.style.Common_Dialog)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.load_dialog)
        // The window size is set after setContentView, so wrap-content in both directions replaces
        // the layout's own window size.
        val attributes = window!!.attributes
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.attributes = attributes
        //控制是否可以用返回键来取消对话框
        setCancelable(true)
        //控制是否可以在对话框外触摸来取消对话框
        setCanceledOnTouchOutside(false)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // When the layout has no such label, or it has not been inflated yet, only the dialog
        // title changes.
        val textView: TextView? = findViewById<TextView?>(R.id.tv_load_dialog)
        textView?.let {
            it.text = title
        }
    }
}

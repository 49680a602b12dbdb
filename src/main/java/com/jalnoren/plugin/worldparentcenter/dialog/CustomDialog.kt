/*
 * Shows a small wrap-content dialog built from pc_load_dialog, whose label text follows setTitle.
 */
package com.jalnoren.plugin.worldparentcenter.dialog

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.TextView
import com.jalnoren.base.BaseNoNavDialog
import com.jalnoren.plugin.worldparentcenter.R

/**
 * Describe:通用自定义dialog
 */
class CustomDialog(context: Context) : BaseNoNavDialog(context, R.style.KidsCommonDialog) {
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // The safe call skips the label when the view is not found, for example before onCreate
        // has set the layout.
        val dialog = findViewById<TextView>(R.id.tv_load_dialog)
        dialog?.text = title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pc_load_dialog)
        var layoutParams: WindowManager.LayoutParams = window!!.attributes
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Assigns the attributes back to the window so the wrap-content size takes effect. The
        // back key cancels the dialog, but outside touches do not.
        window!!.attributes = layoutParams
        setCancelable(true)
        setCanceledOnTouchOutside(false)
    }
}

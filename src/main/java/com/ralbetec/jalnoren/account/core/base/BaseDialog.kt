package com.ralbetec.jalnoren.account.core.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import com.jalnoren.plugin.account.R

/**
 * Base of the account dialogs: sets the layout given by setContentViewResID, centres the window,
 * then lets the subclass find its views in initViews.
 */
abstract class BaseDialog(context: Context) : Dialog(context, R.style.KidsCommonDialog) {

    abstract fun setContentViewResID(): Int

    abstract fun initViews()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content must be set before initViews so its view lookups find the layout's views.
        setContentView(setContentViewResID())
        window?.setGravity(Gravity.CENTER)
        // Outside touches do not close the dialog. The back key still can.
        setCanceledOnTouchOutside(false)
        initViews()
    }
}

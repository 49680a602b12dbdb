/*
 * Holds either a show callback or a dialog with its dismiss listener, depending on which
 * constructor is used, plus a list of close listeners.
 */
package com.jalnoren.plugin.worldparentcenter.base

import android.app.Dialog
import android.content.DialogInterface

/**
 * Describe:先进先出的弹窗
 */
class FifoDialog {
    var dialog: Dialog? = null
    var onDismissListener: DialogInterface.OnDismissListener? = null
    var showListener: ShowListener? = null
    var closeListeners: MutableList<CloseListener> = ArrayList()

    constructor(showListener: ShowListener?) {
        this.showListener = showListener
    }

    constructor(dialog: Dialog?, onDismissListener: DialogInterface.OnDismissListener?) {
        this.dialog = dialog
        this.onDismissListener = onDismissListener
    }

    fun addCloseListener(closeListener: CloseListener) {
        closeListeners.add(closeListener)
    }

    /**
     * Calls every registered close listener in the order they were added. A listener added twice
     * runs twice, and an empty list does nothing.
     */
    fun closeDialog() {
        for (listener in closeListeners) {
            listener.closeDialog()
        }
    }

    interface ShowListener {
        fun showDialog()
    }

    interface CloseListener {
        fun closeDialog()
    }
}

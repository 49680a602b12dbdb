/*
 * Queues dialogs and shows them strictly one at a time, in the order they were added. An entry
 * that wraps an Android Dialog is shown directly, and a dismiss listener is installed on it. An
 * entry without a Dialog but with a show listener is started through that listener and reports
 * back through a close listener. Both paths clear currentDialog and call showDialog(null, null)
 * again, which polls the next entry. When a call starts nothing, fdi is told that all dialogs are
 * closed and is then cleared.
 */
package com.jalnoren.plugin.worldparentcenter.manager

import android.app.Dialog
import android.content.DialogInterface
import com.jalnoren.plugin.worldparentcenter.base.FifoDialog
import com.jalnoren.utils.log.KidsLogUtil
import java.util.LinkedList

object FifoDialogManager {

    /**
     * One-shot callback: it is fired and set to null the first time a poll starts nothing, so it
     * must be set again for each batch.
     */
    var fdi: FifoDialogInterface? = null

    /** 保存dialog的队列 */
    private val dialogQueue = LinkedList<FifoDialog>()

    /** 当前正在显示的dialog */
    private var currentDialog: FifoDialog? = null


    /** 往队列中添加一个需要显示的dialog */
    fun showDialog(fifoDialog: FifoDialog) {
        // Enqueues and then uses the null call as an "advance if idle" trigger; if a dialog is
        // current, the new entry waits.
        dialogQueue.offer(fifoDialog)
        showDialog(null, null)
    }

    /** 往队列中添加一个需要显示的dialog */
    fun showDialog(dialog: Dialog?, onDismissListener: DialogInterface.OnDismissListener? = null) {
        //防止dialog为空
        if (dialog != null) {
            // A null dialog is never enqueued, so showDialog(null, null) only tries to start the
            // head of the queue.
            dialogQueue.offer(FifoDialog(dialog, onDismissListener))
        }
        if (currentDialog == null) {
            try {
                currentDialog = dialogQueue.poll()
                if (currentDialog != null) {
                    if (currentDialog!!.dialog != null) {
                        currentDialog!!.dialog!!.show()
                        // This replaces any dismiss listener already set on the Dialog; the
                        // caller's listener is kept in the entry and called first. It reads
                        // currentDialog when the dismiss fires, not when it is registered.
                        currentDialog!!.dialog!!.setOnDismissListener { dialogInterface ->
                            try {
                                if (currentDialog != null && currentDialog!!.onDismissListener != null) {
                                    currentDialog!!.onDismissListener!!.onDismiss(dialogInterface)
                                }
                                currentDialog = null
                                showDialog(null, null)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        return
                    } else {
                        if (currentDialog!!.showListener != null) {
                            currentDialog!!.addCloseListener(object : FifoDialog.CloseListener {
                                override fun closeDialog() {
                                    currentDialog = null
                                    showDialog(null, null)
                                }
                            })
                            currentDialog!!.showListener!!.showDialog()
                            return
                        }
                    }
                }
                // Reached only when no entry was started on this call.
                if (fdi != null) {
                    fdi!!.dialogAllClosed()
                    fdi = null
                }
            } catch (e: Exception) {
                // If showing throws, the entry's listener gets a null interface and the slot is
                // cleared, but the queue is not advanced until the next showDialog call.
                KidsLogUtil.printStackTrace(e)
                if (currentDialog!!.onDismissListener != null) {
                    currentDialog!!.onDismissListener!!.onDismiss(null)
                }
                currentDialog = null
            }
        } else {
            //当前dialog与传入dialog的context不同时，将当前dialog重新放回队列并继续显示
            if (dialog != null && currentDialog!!.dialog?.context != dialog.context) {
                // Moves the current dialog to the back of the queue and shows the head instead; a
                // null argument leaves the current dialog in place and only waits for it to
                // close.
                dialogQueue.offer(currentDialog)
                currentDialog = null
                showDialog(null, null)
            }
        }
    }

    /** 队列中的dialog全部关闭时回调 */
    interface FifoDialogInterface {
        fun dialogAllClosed()
    }

}

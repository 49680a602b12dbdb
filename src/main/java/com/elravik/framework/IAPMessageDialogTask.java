/*
 * Shows an alert whose title and message are string resources looked up by name through IAPDebug,
 * with an Ok button that only dismisses it.
 */
package com.elravik.framework;

import android.app.AlertDialog;

final class IAPMessageDialogTask implements Runnable {

	final String m_title;
	final String m_message;
	
	IAPMessageDialogTask(String title, String message) {
		this.m_title = title;
		this.m_message = message;
	}

	@Override
	public final void run() {
		// Builds and shows the dialog at once, so IAPDebug.mContext must already be set when this
		// runs.
		new AlertDialog.Builder(IAPDebug.mContext)
		.setTitle(IAPDebug.getResourceId(m_title, "string"))
		.setMessage(IAPDebug.getResourceId(m_message, "string"))
		.setPositiveButton("Ok", new DialogDismissListener(this))
		.create()
		.show();
	}
}

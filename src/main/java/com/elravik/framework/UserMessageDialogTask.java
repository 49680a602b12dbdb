/*
 * Shows an alert whose title and message are string resources looked up by name through UserDebug,
 * with an Ok button that only dismisses it.
 */
package com.elravik.framework;

import android.app.AlertDialog;

final class UserMessageDialogTask implements Runnable {

	final String m_title;
	final String m_message;
	
	UserMessageDialogTask(String title, String message) {
		this.m_title = title;
		this.m_message = message;
	}

	@Override
	public final void run() {
		// Creates and shows the dialog right away, so UserDebug.mContext must already be set when
		// this runs.
		new AlertDialog.Builder(UserDebug.mContext)
		.setTitle(UserDebug.getResourceId(m_title, "string"))
		.setMessage(UserDebug.getResourceId(m_message, "string"))
		.setPositiveButton("Ok", new DialogNoOpClickListener(this))
		.create()
		.show();
	}
}

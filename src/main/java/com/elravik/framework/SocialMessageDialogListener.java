/*
 * Listener for the OK button of the dialog from SocialMessageDialogTask; its onClick is empty, so
 * pressing OK only dismisses the dialog.
 */
package com.elravik.framework;

import android.content.DialogInterface;

class SocialMessageDialogListener implements DialogInterface.OnClickListener
{
	final SocialMessageDialogTask dialog;
	
	SocialMessageDialogListener(SocialMessageDialogTask dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {}
}

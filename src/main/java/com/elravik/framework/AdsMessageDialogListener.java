/*
 * Click listener for the OK button of the dialog that AdsMessageDialogTask builds; its onClick is
 * empty, so pressing OK only dismisses the dialog.
 */
package com.elravik.framework;

import android.content.DialogInterface;

class AdsMessageDialogListener implements DialogInterface.OnClickListener
{
	final AdsMessageDialogTask dialog;
	
	AdsMessageDialogListener(AdsMessageDialogTask dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
	}
}

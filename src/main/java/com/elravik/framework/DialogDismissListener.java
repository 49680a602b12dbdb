/*
 * Click handler for the Ok button of the IAP message dialog; it keeps its task but does nothing,
 * so pressing Ok just closes the dialog.
 */
package com.elravik.framework;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final IAPMessageDialogTask task;
	
	DialogDismissListener(IAPMessageDialogTask task) {
		this.task = task;
	}
    
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}

/*
 * Ok-button handler for the user message dialog; it holds its task and takes no action, so the
 * button only dismisses the dialog.
 */
package com.elravik.framework;

import android.content.DialogInterface;

class DialogNoOpClickListener implements DialogInterface.OnClickListener {
	final UserMessageDialogTask task;
    
	DialogNoOpClickListener(UserMessageDialogTask task) {
    	this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}

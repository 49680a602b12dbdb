/*
 * Click handler for an exit dialog that reports code 12 with "exit" through UserWrapper when the
 * positive button is pressed.
 */
package com.elravik.framework;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener
{
	final ExitDialogOwner owner;
	
	ExitDialogClickListener(final ExitDialogOwner outer)
	{
		owner = outer;
	}

	/**
	 * Other buttons fall through with no report, so cancelling sends no result.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// report the exit instead of terminating the process
		if (which == DialogInterface.BUTTON_POSITIVE)
		{
			UserWrapper.onActionResult(UserDebug.mAdapter, 12, "exit");
		}
	}

}

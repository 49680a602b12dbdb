/*
 * Opens the login dialog once state allows it: before init it reports code 5 with "fail", and when
 * already logged in code 2, and in neither case is a dialog shown. Otherwise it inflates the
 * plugin_login layout into a dialog with login and cancel buttons.
 */
package com.elravik.framework;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

class LoginDialogTask implements Runnable {
	final UserDebug userDebug;

	LoginDialogTask(UserDebug userDebug) {
		this.userDebug = userDebug;
	}

	@Override
	public void run() {
		if (!UserDebug.isInited)
		{
			UserWrapper.onActionResult(UserDebug.mAdapter, 5, "fail");
			return;
		}
		if (UserDebug.mLogined)
		{
			UserWrapper.onActionResult(UserDebug.mAdapter, 2, "Already logined!");
			return;
		}
		
        AlertDialog.Builder builder = new AlertDialog.Builder(UserDebug.mContext);
        builder.setTitle(UserDebug.getResourceId("plugin_login_title", "string"));

        View customDlgView = LayoutInflater.from(UserDebug.mContext).inflate(UserDebug.getResourceId("plugin_login", "layout"), null);
        builder.setView(customDlgView);

        // A single listener instance handles both buttons and receives the inflated view.
        DialogInterface.OnClickListener listener = new UserLoginDialogListener(this, customDlgView);
        builder.setPositiveButton(UserDebug.getResourceId("plugin_login", "string"), listener);
        builder.setNegativeButton(UserDebug.getResourceId("plugin_cancel", "string"), listener).create();
        // With cancel disabled, back presses and outside taps cannot close it, so it ends only
        // through one of the two buttons.
        builder.setCancelable(false);
        builder.show();
	}
}

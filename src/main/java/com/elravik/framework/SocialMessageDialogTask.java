/*
 * Runnable that shows an alert on SocialDebug.mContext with a single OK button; its title and
 * message are resolved as string resource names through SocialDebug.getResourceId.
 */
package com.elravik.framework;

import android.app.AlertDialog;

final class SocialMessageDialogTask implements Runnable
{
	final String title;
	final String message;
	
	SocialMessageDialogTask(String title, String message)
	{
		this.title = title;
		this.message = message;
	}	
	
	public final void run() 
	{
			new AlertDialog.Builder(
			SocialDebug.mContext)
			.setTitle(SocialDebug.getResourceId(title, "string"))
			.setMessage(SocialDebug.getResourceId(message, "string"))
			.setPositiveButton("Ok", 
					new SocialMessageDialogListener(this))
			.create()
			.show();
    	}
}

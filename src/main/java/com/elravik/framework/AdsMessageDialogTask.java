/*
 * Runnable that shows an alert on AdsDebug.mContext with a single OK button; its title and message
 * are looked up through AdsDebug as string resources by name.
 */
package com.elravik.framework;

import android.app.AlertDialog;
import android.util.Log;

final class AdsMessageDialogTask implements Runnable
{
	final String title;
	final String message;

	AdsMessageDialogTask(String title, String message)
	{
		this.title = title;
		this.message = message;
	}	
	
	public final void run() 
	{
			Log.d("d","d");
			// AdsDebug.mContext must be set before run. The title and message fields hold resource
			// names, not display text.
			new AlertDialog.Builder(
			AdsDebug.mContext)
			.setTitle(AdsDebug.getResourceId(title, "string"))
			.setMessage(AdsDebug.getResourceId(message, "string"))
			.setPositiveButton("Ok", 
					new AdsMessageDialogListener(this))
			.create()
			.show();
    	}
}

/*
 * Runnable that shows a short "success to submit" toast on SocialDebug.mContext, which must be set
 * before it runs.
 */
package com.elravik.framework;

import android.widget.Toast;

class SocialSubmitToastTask implements Runnable
{
	final SocialDebug debug;
	
	SocialSubmitToastTask(SocialDebug debug)
	{
		this.debug = debug;
	}
	
	public void run() 
	{
		Toast.makeText(SocialDebug.mContext, "success to submit", Toast.LENGTH_SHORT).show();
	}
}

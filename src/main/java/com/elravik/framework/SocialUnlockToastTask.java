/*
 * Runnable that shows a short "success to unlock" toast on SocialDebug.mContext, which must be set
 * before it runs.
 */
package com.elravik.framework;

import android.widget.Toast;

class SocialUnlockToastTask implements Runnable
{
	final SocialDebug debug;
	
	SocialUnlockToastTask(SocialDebug debug)
	{
		this.debug = debug;
	}
	
	public void run() 
	{
		Toast.makeText(SocialDebug.mContext, "success to unlock", Toast.LENGTH_SHORT).show();
	}
}

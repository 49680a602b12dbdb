/*
 * Runnable that, unless UserDebug is already initialised, schedules UserInitTask to run one second
 * later through a new Handler.
 */
package com.elravik.framework;

import android.os.Handler;

class UserInitCheckTask implements Runnable
{
	final UserDebug debug;
	
	UserInitCheckTask(UserDebug debug)
	{
		this.debug = debug;
	}
	
	public void run() 
	{
		if (UserDebug.isInited) return;
		
		new Handler().postDelayed (new UserInitTask(this), 1000);
    }
}

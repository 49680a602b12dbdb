/*
 * Runnable that logs out through SocialDebug.userLogout. When no user is logged in, it instead
 * reports 6 with "not need logout" and sends no request.
 */
package com.elravik.framework;

class SocialLogoutTask implements Runnable
{
	final SocialDebug debug;
	
	SocialLogoutTask(SocialDebug debug)
	{
		this.debug = debug;
	}
	
	public void run() 
	{
		if (!debug.isLogined()) 
		{
			SocialWrapper.onSocialResult(SocialDebug.mAdapter, 6, "not need logout");
			SocialDebug.LogD("User not logined!");
			return;
		}
		
		debug.userLogout();
    }
}

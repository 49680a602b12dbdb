/*
 * Runnable that completes user setup. It copies the server URL, key and secret from
 * Wrapper.getDeveloperInfo into UserDebug, then reports to UserWrapper.onActionResult: 1 if any of
 * them is missing, else 0.
 */
package com.elravik.framework;

class UserInitTask implements Runnable
{
	final UserInitCheckTask initCheck;
	
	UserInitTask(UserInitCheckTask initCheck)
	{
		this.initCheck = initCheck;
	}
	
	public void run()
	{
		// The flag is set before the check, so a run with missing keys still counts as
		// initialised, and UserInitCheckTask will not schedule another run.
		UserDebug.isInited = true;

		UserDebug.mServerUrl = (String) Wrapper.getDeveloperInfo().get("server_url");
		UserDebug.mUApiKey = (String) Wrapper.getDeveloperInfo().get("uapi_key");
		UserDebug.mUApiSecret = (String) Wrapper.getDeveloperInfo().get("uapi_secret");
		
		// Fails when any of the three keys that login sends is missing.
		if (UserDebug.mServerUrl == null || UserDebug.mUApiKey == null || 
				UserDebug.mUApiSecret == null)
		{
			UserWrapper.onActionResult(UserDebug.mAdapter, 1, "fail to  call init of AgentManager");
		}
    	else
    	{
			UserWrapper.onActionResult(UserDebug.mAdapter, 0, null);
    	}
	}
}

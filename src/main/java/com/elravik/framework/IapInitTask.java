/*
 * Runnable that sets up IAP once: it copies the server URL, key and secret from
 * Wrapper.getDeveloperInfo into IAPDebug's static fields and reports the outcome through
 * IAPDebug.payResult.
 */
package com.elravik.framework;

class IapInitTask implements Runnable
{
	final IAPDebug debug;
	
	IapInitTask(IAPDebug debug)
	{
		this.debug = debug;
	}
	
	public void run() 
	{
		if (IAPDebug.isInited) return;
		
		// The flag is set before the keys are checked, so a setup that fails is not retried on a
		// later run.
		IAPDebug.isInited = true;
		
		IAPDebug.mServerUrl = (String) Wrapper.getDeveloperInfo().get("server_url");
		IAPDebug.mUApiKey = (String) Wrapper.getDeveloperInfo().get("uapi_key");
		IAPDebug.mUApiSecret = (String) Wrapper.getDeveloperInfo().get("uapi_secret");
		
		int code = 0;
    	String msg = null;
		
		// Fails with 6 when any of the three keys that login sends is missing.
		if (IAPDebug.mServerUrl == null || IAPDebug.mUApiKey == null || IAPDebug.mUApiSecret == null)
		{
			code = 6;
			msg = "fail to  call init of AgentManager";
		}
    	else
    	{
			code = 5;
    	}

        IAPDebug.payResult(code, msg);
    }
}

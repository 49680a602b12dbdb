/*
 * Login callback for the social flow. It records the outcome in SocialDebug.mLogined and reports 5
 * on success or 6 on failure to SocialWrapper.onSocialResult, passing on the result text but not
 * retCode.
 */
package com.elravik.framework;

class SocialLoginListener implements ILoginCallback
{
	final SocialLoginCallback loginCallback;
	
	SocialLoginListener(SocialLoginCallback loginCallback)
	{
		this.loginCallback = loginCallback;
	}

	@Override
	public void onFailed(int retCode, String result) 
	{
		SocialDebug.mLogined = false;
        SocialWrapper.onSocialResult(SocialDebug.mAdapter, 6, result);
	}

	@Override
	public void onSuccessed(int retCode, String result) 
	{
		SocialDebug.mLogined = true;
        SocialWrapper.onSocialResult(SocialDebug.mAdapter, 5, result);
	}
}

/*
 * Login callback for the user flow. Success sets UserDebug.mLogined and reports 2; failure clears
 * it and reports 5. Each case goes through UserWrapper.onActionResult with the result text, and
 * retCode is not passed on.
 */
package com.elravik.framework;

class UserLoginListener implements ILoginCallback
{
	final UserLoginDialogListener dialogListener;
	
	UserLoginListener(UserLoginDialogListener dialogListener)
	{
		this.dialogListener = dialogListener;
	}
	
	@Override
	public void onFailed(int retCode, String result) 
	{
		UserDebug.mLogined = false;
        UserWrapper.onActionResult(UserDebug.mAdapter, 5, result);
	}

	@Override
	public void onSuccessed(int retCode, String result) 
	{
		UserDebug.mLogined = true;
        UserWrapper.onActionResult(UserDebug.mAdapter, 2, result);
	}
}

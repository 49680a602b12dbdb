/*
 * Login callback for the IAP flow. On success it marks the user logged in and requests an order
 * for IAPDebug.mGoodsInfo; on failure it marks the user logged out and reports code 1 with the
 * result text.
 */
package com.elravik.framework;

class UserLoginResultListener implements ILoginCallback
{
	final IapLoginDialogListener dialogListener;
	
	UserLoginResultListener(IapLoginDialogListener dialogListener)
	{
		this.dialogListener = dialogListener;
	}
	
	@Override
	public void onFailed(int retCode, String result) 
	{
		UserDebug.setLoginState(false);

		IAPDebug.payResult(1, result);
	}

	@Override
	public void onSuccessed(int retCode, String result) 
	{
		UserDebug.setLoginState(true);

		IAPDebug.getOrderId(IAPDebug.mGoodsInfo);
	}
}

/*
 * Runnable that starts a purchase. After checking the network and IAPDebug.mGoodsInfo, it requests
 * an order directly, or runs payLogin first when no user is logged in.
 */
package com.elravik.framework;

class IapPayTask implements Runnable
{
	final IAPDebug debug;
	
	IapPayTask(IAPDebug debug)
	{
		this.debug = debug;
	}
	
	public void run() 
	{
		if (!debug.networkReachable()) { 
			IAPDebug.payResult(1, "Network error!");
            return;
        } 
		
		if (IAPDebug.mGoodsInfo == null) {
			IAPDebug.payResult(1, "info is null");
            return;
        }

		if (!debug.isLogined()) {
			debug.payLogin();
        } else {
        	IAPDebug.getOrderId(IAPDebug.mGoodsInfo);
        }
    }
}

/*
 * Handles the order-creation HTTP reply. When status is "ok", it stores data.order_id in
 * IAPDebug.mOrderId and passes it, with the pay channel, to IAPDebug.addPayment. A bad status or
 * an unparsable reply reports code 1, and a transport error reports code 3.
 */
package com.elravik.framework;

import com.elravik.Util.SdkHttpListener;

import org.json.JSONException;
import org.json.JSONObject;

final class IapOrderListener implements SdkHttpListener
{
	/**
	 * The pay channel is chosen before the order request and kept here so that addPayment receives
	 * it once the order ID is known.
	 */
	final int payChannel;
	
	IapOrderListener(int payChannel)
	{
		this.payChannel = payChannel;
	}
	
	public final void onResponse(String responseString)
	{

		IAPDebug.LogD(responseString);
    	try {
 	        JSONObject json = new JSONObject(responseString);
 	        String status = json.getString("status");
 	        if (status != null && status.equals("ok")) 
 	        {

  	        	JSONObject data = json.getJSONObject("data");
  	        	IAPDebug.mOrderId =  data.getString("order_id");
  	        	IAPDebug.addPayment(IAPDebug.mOrderId, payChannel);
 	        } 
 	        else {
    			IAPDebug.payResult(1, null);
 	        }
 	    } catch (JSONException e) {
 	        e.printStackTrace();
			IAPDebug.payResult(1, null);
 	    }
	}
	
	public final void onError() 
	{
		IAPDebug.payResult(3, null);
	}
}

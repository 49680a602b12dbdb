/*
 * Maps the payment verification HTTP reply to IAPDebug.payResult: errMsg "success" gives 0, any
 * other errMsg or a parse failure gives 1, and a transport error gives 3.
 */
package com.elravik.framework;

import android.util.Log;

import com.elravik.Util.SdkHttpListener;

import org.json.JSONException;
import org.json.JSONObject;

final class IapVerifyListener implements SdkHttpListener
{
	public final void onResponse(String responseString)
	{
		Log.d("onResponse", responseString);
    	try {
	        JSONObject json = new JSONObject(responseString);
	        // A missing errMsg key throws here, so it also yields code 1.
	        String errMsg = json.getString("errMsg");
	        if (errMsg != null && errMsg.equals("success")) 
	        {
	        	IAPDebug.payResult(0, "");
	        } else {
				 IAPDebug.payResult(1, "");
	        }
	    } catch (JSONException e) {
	    	IAPDebug.payResult(1, "");
	    }
	}

	public final void onError() 
	{
		IAPDebug.payResult(3, "");
	}
}

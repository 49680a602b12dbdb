/*
 * Handles the access token HTTP reply, the last step of the login chain that
 * IapLoginResponseListener starts, and reports to that listener's callback. Status "ok" calls
 * onSuccessed with 2 and the ext field. Any other status, a parse error or a transport error calls
 * onFailed with 5.
 */
package com.elravik.framework;

import android.util.Log;

import com.elravik.Util.SdkHttpListener;

import org.json.JSONException;
import org.json.JSONObject;

class UserAccessTokenListener implements SdkHttpListener
{
	final IapLoginResponseListener loginListener;
	
	UserAccessTokenListener(IapLoginResponseListener loginListener)
	{
		this.loginListener = loginListener;
	}
	
	public void onResponse(String responseString)
	{
		Log.d("onResponse", responseString);
    	try {
	        JSONObject json = new JSONObject(responseString);
	        String status = json.getString("status");
	        if (status != null && status.equals("ok")) 
	        {
	    		int statusCode = 2;
	    		// ext is optional: a reply without it still succeeds, and the callback gets empty
	    		// text.
	    		String ext = json.optString("ext");
	    		if (ext == null)
	    		{
	    			ext = "";
	    		}
	    		
	    		loginListener.callback.onSuccessed(statusCode, ext);
	        } else {
				int statusCode = 5;
				loginListener.callback.onFailed(statusCode, "");
	        }
	    } catch (JSONException e) {
			int statusCode = 5;
			loginListener.callback.onFailed(statusCode, "");
	    }
	}
	
	public void onError() 
	{
		loginListener.callback.onFailed(5, "");
	}
}

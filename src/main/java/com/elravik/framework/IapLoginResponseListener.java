/*
 * Handles the login HTTP reply in the IAP flow. When errMsg is "success", it stores the user and
 * session IDs in UserDebug and asks UserWrapper for an access token; it passes itself to
 * UserAccessTokenListener, which reports to the same callback. Any other reply, a parse error or a
 * transport error calls callback.onFailed with 5.
 */
package com.elravik.framework;

import android.util.Log;

import com.elravik.Util.SdkHttpListener;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

class IapLoginResponseListener implements SdkHttpListener
{
	final IAPDebug debug;
	final ILoginCallback callback;
	
	IapLoginResponseListener(IAPDebug debug, ILoginCallback callback)
	{
		this.debug = debug;
		this.callback = callback;
	}
	
	public void onResponse(String responseString)
	{
		Log.d("onResponse", responseString);
    	try {
	        JSONObject json = new JSONObject(responseString);
	        // getString throws JSONException when errMsg is absent, so a reply without that key
	        // takes the catch branch.
	        String errMsg = json.getString("errMsg");
	        if (errMsg != null && errMsg.equals("success")) 
	        {
	        	JSONObject data = json.getJSONObject("data");
	        	Log.d("data", data.toString());
	    		
	    		UserDebug.setSimUserInfo(data.getString("user_id"), data.getString("session_id"));
	    		//User action after login, get the access token
	    		Hashtable<String, String> params = new Hashtable<String, String>();
	    		// The token request reads the session and user IDs back from UserDebug, so
	    		// setSimUserInfo must run before these puts.
	    		params.put("channel", "simsdk");
	    		params.put("server_url", IAPDebug.mServerUrl);
	    		params.put("session_id", UserDebug.getSimSessionId());
	    		params.put("user_id", UserDebug.getSimUserId());
	    		params.put("uapi_key",IAPDebug.mUApiKey);
	    		params.put("uapi_secret",IAPDebug.mUApiSecret);
	    		UserWrapper.getAccessToken(IAPDebug.mContext, params, new UserAccessTokenListener(this));
	    		
	        } else {
	    		int statusCode = 5;
				callback.onFailed(statusCode, "");
	        }

	    } catch (JSONException e) {
    		int statusCode = 5;
    		callback.onFailed(statusCode, "");
	    }
	}
	
	public void onError() 
	{
		callback.onFailed(5, "");
	}
}

/*
 * Handles the social logout HTTP reply. When errMsg is "success", it clears SocialDebug.mLogined
 * and reports 7. Any other errMsg, a parse error or a transport error reports 8, carrying the
 * errMsg, the exception text or an empty string, and leaves the login flag unchanged.
 */
package com.elravik.framework;

import android.util.Log;

import com.elravik.Util.SdkHttpListener;

import org.json.JSONException;
import org.json.JSONObject;

class SocialLogoutListener implements SdkHttpListener
{
	final SocialDebug debug;
	
	SocialLogoutListener(SocialDebug debug)
	{
		this.debug = debug;
	}
	
	public void onResponse(String responseString)
	{
		Log.d("onResponse", responseString);
    	try {
	        JSONObject json = new JSONObject(responseString);
	        String errMsg = json.getString("errMsg");
	        if (errMsg != null && errMsg.equals("success")) 
	        {
	        	SocialDebug.mLogined = false;
	        	SocialWrapper.onSocialResult(SocialDebug.mAdapter, 7, "");

	        } else {
	        	SocialWrapper.onSocialResult(SocialDebug.mAdapter, 8, errMsg);
	        }
	    } catch (JSONException e) {
	    	SocialWrapper.onSocialResult(SocialDebug.mAdapter, 8, e.toString());
	    }
	}
	
	public void onError() 
	{
		SocialWrapper.onSocialResult(SocialDebug.mAdapter, 8, "");
	}
}

/*
 * First step of a two-request login: it parses the login reply, stores the user and session ids in
 * UserDebug's static fields, then requests an access token with them plus the server URL and API
 * key and secret. The AccessTokenListener it creates sends the final result to this object's
 * callback.
 */
package com.elravik.framework;

import android.util.Log;

import com.elravik.Util.SdkHttpListener;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseListener implements SdkHttpListener {
	final UserDebug userDebug;
	final ILoginCallback callback;
	
	LoginResponseListener(UserDebug userDebug, ILoginCallback callback) {
		this.userDebug = userDebug;
		this.callback = callback;
	}
	
	@Override
	public void onError() {
		this.callback.onFailed(5, "");
	}
	
	@Override
	public void onResponse(String msg) {
		Log.d("onResponse", msg);
		try {
			JSONObject obj = new JSONObject(msg);
			// Success is judged by "errMsg" equal to "success", unlike the token reply's "status";
			// any other value, a missing field, or unparsable JSON reports code 5.
			String status = obj.getString("errMsg");
			if (null != status && status.equals("success")) {
				// get user_id and session_id value
				JSONObject data = obj.getJSONObject("data");
				
				Log.d("data", data.toString());
				
				// A missing "data", "user_id" or "session_id" throws JSONException and also ends
				// in code 5, though an id already read stays stored.
				UserDebug.mUserId = data.getString("user_id");
				UserDebug.mSessionId = data.getString("session_id");
				Log.d("user_id", UserDebug.mUserId);
				Log.d("session_id", UserDebug.mSessionId);
				
				// get access_token
	            Hashtable<String, String> profile = new Hashtable<String, String>();
	            profile.put("channel", "simsdk");
	            profile.put("server_url", UserDebug.mServerUrl);
	            profile.put("session_id", UserDebug.mSessionId);
	            profile.put("user_id", UserDebug.mUserId);
				profile.put("uapi_key", UserDebug.mUApiKey);
				profile.put("uapi_secret", UserDebug.mUApiSecret);
	            // The token reply arrives later in AccessTokenListener, which reaches the callback
	            // through this object.
	            UserWrapper.getAccessToken(UserDebug.mContext, profile, new AccessTokenListener(this));
			} else {
				this.callback.onFailed(5, "");
			}
		} catch (JSONException e) {
			this.callback.onFailed(5, "");
		}
	}
}

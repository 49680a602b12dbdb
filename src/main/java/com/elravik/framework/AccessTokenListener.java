/*
 * Turns the HTTP reply to an access-token request into a login result on the callback of the
 * LoginResponseListener that created it.
 */
package com.elravik.framework;

import android.util.Log;

import com.elravik.Util.SdkHttpListener;

import org.json.JSONException;
import org.json.JSONObject;

class AccessTokenListener implements SdkHttpListener {
	final LoginResponseListener parent;
	
	AccessTokenListener (LoginResponseListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onError() {
		parent.callback.onFailed(5, "");
	}
	
	@Override
	public void onResponse(String msg) {
		Log.d("onResponse", msg);
		// Only a "status" of "ok" succeeds, with code 2 and the "ext" text; a transport error,
		// another status, or JSON that fails to parse or lacks "status" all give code 5 and an
		// empty message.
		try {
			JSONObject obj = new JSONObject(msg);
			String status = obj.getString("status");
			if (null != status && status.equals("ok")) {
				String access_token = obj.optString("ext");
				if (null == access_token) {
					access_token = "";
				}
				parent.callback.onSuccessed(2, access_token);
			} else {
				parent.callback.onFailed(5, "");
			}
		} catch (JSONException e) {
			parent.callback.onFailed(5, "");
		}
	}
}

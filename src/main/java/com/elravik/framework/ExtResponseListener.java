/*
 * Maps the HTTP reply of a token request to a result on the callback held by its
 * LoginCallbackHolder owner.
 */
package com.elravik.framework;

import android.util.Log;

import com.elravik.Util.SdkHttpListener;

import org.json.JSONException;
import org.json.JSONObject;

class ExtResponseListener implements SdkHttpListener {
	final LoginCallbackHolder owner;
	
	ExtResponseListener(LoginCallbackHolder owner) {
		this.owner = owner;
	}
	
	@Override
	public void onError() {
		owner.callback.onFailed(5, "");
	}
	
	@Override
	public void onResponse(String msg) {
		Log.d("onResponse", msg);
		// Success needs "status" equal to "ok" and passes code 2 with the "ext" text; an error
		// callback, any other status, or JSON that cannot be parsed or has no "status" all report
		// code 5.
		try {
			JSONObject obj = new JSONObject(msg);
			String status = obj.getString("status");
			if (null != status && status.equals("ok")) {
				String access_token = obj.optString("ext");
				if (null == access_token) {
					access_token = "";
				}
				owner.callback.onSuccessed(2, access_token);
			} else {
				owner.callback.onFailed(5, "");
			}
		} catch (JSONException e) {
			owner.callback.onFailed(5, "");
		}
	}
}

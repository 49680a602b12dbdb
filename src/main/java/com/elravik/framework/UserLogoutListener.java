/*
 * Handles the logout HTTP reply: an "errMsg" of "success" clears UserDebug.mLogined and reports
 * code 7. A transport error, another errMsg or unparsable JSON reports code 8 and leaves the flag
 * as it was.
 */
package com.elravik.framework;

import android.util.Log;

import com.elravik.Util.SdkHttpListener;

import org.json.JSONException;
import org.json.JSONObject;

class UserLogoutListener implements SdkHttpListener {
	final UserDebug userDebug;
	
	UserLogoutListener(UserDebug instance) {
		this.userDebug = instance;
	}
	
	@Override
	public void onError() {
		UserWrapper.onActionResult(UserDebug.mAdapter, 8, "");
	}
	
	@Override
	public void onResponse(String msg) {
		Log.d("onResponse", msg);
		try {
			JSONObject obj = new JSONObject(msg);
			String status = obj.getString("errMsg");
			if (null != status && status.equals("success")) {
				// Clearing the flag lets LoginDialogTask show the dialog again instead of
				// answering with code 2.
				UserDebug.mLogined = false;
				UserWrapper.onActionResult(UserDebug.mAdapter, 7, "");
			} else {
				UserWrapper.onActionResult(UserDebug.mAdapter, 8, "");
			}
		} catch (JSONException e) {
			UserWrapper.onActionResult(UserDebug.mAdapter, 8, "");
		}
	}
}

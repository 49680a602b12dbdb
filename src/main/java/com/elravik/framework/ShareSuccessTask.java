/*
 * Shows a short "success to share" toast, then reports code 0 with the "SharedText" parameter
 * through ShareDebug.shareResult.
 */
package com.elravik.framework;

import android.widget.Toast;

import java.util.Hashtable;

class ShareSuccessTask implements Runnable {
	final ShareDebug shareDebug;
	final Hashtable params;
	
	ShareSuccessTask(final ShareDebug shareDebug, Hashtable params) {
		this.shareDebug = shareDebug;
		this.params = params;
	}
	
	@Override
	public void run() {
		Toast.makeText(ShareDebug.mContext, "success to share", Toast.LENGTH_SHORT).show();
		// The cast expects a String or no entry; a missing key gives a null message.
		ShareDebug.shareResult(0, (String)params.get("SharedText"));
	}
}

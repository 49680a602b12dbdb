/*
 * Runnable carrying a payment result; when run it logs and passes the code and message to
 * IAPWrapper.nativeOnPayResult, tagged by the plugin's class.
 */
package com.elravik.framework;

import android.util.Log;

final class IAPCallbackTask implements Runnable {
	final InterfaceIAP iap;
	final int resultCode;
	final String msg;
	
	IAPCallbackTask(InterfaceIAP iap, int resultCode, String msg) {
		this.iap = iap;
		this.resultCode = resultCode;
		this.msg = msg;
	}

	@Override
	public final void run() {
		Log.i("IAPWrapper", "call back invoked on main thread");
		// Dots become slashes after "3" is appended, so a.b.C turns into a/b/C3.
		String str = this.iap.getClass().getName() + "3";
		IAPWrapper.nativeOnPayResult(str.replace('.', '/'), resultCode, msg);
	}
}

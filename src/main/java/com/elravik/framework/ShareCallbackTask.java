/*
 * Runnable that, when run, logs and passes a share result code and message to
 * ShareWrapper.nativeOnShareResult, tagged by the share object's class.
 */
package com.elravik.framework;

import android.util.Log;

final class ShareCallbackTask implements Runnable {
	final InterfaceShare share;
	final int resultCode;
	final String msg;
	
	ShareCallbackTask(InterfaceShare share, int resultCode, String msg) {
		this.share = share;
		this.resultCode = resultCode;
		this.msg = msg;
	}

	@Override
	public final void run() {
		Log.i("ShareWrapper", "call back invoked on main thread");
		// The "4" is appended before dots become slashes, so a.b.C yields a/b/C4.
		String str = this.share.getClass().getName() + "4";
		ShareWrapper.nativeOnShareResult(str.replace('.', '/'), resultCode, msg);
	}
}

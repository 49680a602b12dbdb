/*
 * Runnable that, when run, logs and hands a push result code and message to
 * PushWrapper.nativeOnActionResult, tagged by the push object's class.
 */
package com.elravik.framework;

import android.util.Log;

final class PushCallbackTask implements Runnable {
	final InterfacePush push;
	final int resultCode;
	final String msg;
	
	PushCallbackTask(InterfacePush push, int resultCode, String msg) {
		this.push = push;
		this.resultCode = resultCode;
		this.msg = msg;
	}

	@Override
	public final void run() {
		Log.i("PushWrapper", "call back invoked on main thread");
		// Dots become slashes after "7" is appended, so a.b.C turns into a/b/C7.
		String str = this.push.getClass().getName() + "7";
		PushWrapper.nativeOnActionResult(str.replace('.', '/'), this.resultCode, this.msg);
	}
}

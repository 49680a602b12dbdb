/*
 * Runnable that, when run, logs and forwards a user action code and message to
 * UserWrapper.nativeOnActionResult, tagged by the user object's class.
 */
package com.elravik.framework;

import android.util.Log;

final class UserActionResultTask implements Runnable {
	final InterfaceUser user;
	final int resultCode;
	final String msg;
	
	UserActionResultTask(InterfaceUser user, int resultCode, String msg) {
		this.user = user;
		this.resultCode = resultCode;
		this.msg = msg;
	}

	@Override
	public final void run() {
		Log.i("UserWrapper", "call back invoked on main thread");
		// The "5" is appended first, then dots become slashes, so a.b.C becomes a/b/C5.
		String str = this.user.getClass().getName() + "5";
		UserWrapper.nativeOnActionResult(str.replace('.', '/'), resultCode, msg);
	}
}

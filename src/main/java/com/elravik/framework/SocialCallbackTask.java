/*
 * Runnable that passes a social result code and message, captured at construction, to
 * SocialWrapper.nativeOnSocialResult along with a name built from the social object's class.
 */
package com.elravik.framework;

import android.util.Log;

final class SocialCallbackTask implements Runnable
{
	final int resultCode;
	final String resultMessage;
	final InterfaceSocial social;
	
	SocialCallbackTask(InterfaceSocial social, int resultCode, String resultMessage)
	{
		this.social = social;
		this.resultCode = resultCode;
		this.resultMessage = resultMessage;
	}

	@Override
	public final void run() {
		Log.i("SocialWrapper", "call back invoked on main thread");
		// Appends "6" and turns dots into slashes, so a.b.Social becomes a/b/Social6.
		SocialWrapper.nativeOnSocialResult(social.getClass().getName().concat("6").replace('.', '/'), resultCode, resultMessage);
	}
}

/*
 * Runnable that forwards an ad result code and message, captured at construction, to
 * AdsWrapper.nativeOnAdsResult when run.
 */
package com.elravik.framework;

import android.util.Log;

final class AdsCallbackTask implements Runnable
{
	final int resultCode;
	final String resultMessage;
	final InterfaceAds ads;
	
	AdsCallbackTask(InterfaceAds ads, int resultCode, String resultMessage)
	{
		this.ads = ads;
		this.resultCode = resultCode;
		this.resultMessage = resultMessage;
	}

	@Override
	public final void run() {
		Log.i("AdsWrapper", "call back invoked on main thread");
		// The class name gets "1" appended and its dots turned into slashes, so a.b.Ads becomes
		// a/b/Ads1.
		AdsWrapper.nativeOnAdsResult(ads.getClass().getName().concat("1").replace('.', '/'), resultCode, resultMessage);
	}
}

/*
 * Runnable that passes a points value, captured at construction, to
 * AdsWrapper.nativeOnPlayerGetPoints along with a path-style name built from the ads object's
 * class.
 */
package com.elravik.framework;

import android.util.Log;

final class AdsPlayerPointsTask implements Runnable
{
	final InterfaceAds ads;
	final int points;
	
	AdsPlayerPointsTask(InterfaceAds ads, int points)
	{
		this.ads = ads;
		this.points = points;
	}
	
	public final void run() 
	{
		 Log.i("AdsWrapper", "call back invoked on main thread");
		 AdsWrapper.nativeOnPlayerGetPoints(ads.getClass().getName().concat("1").replace('.', '/'), points);
    }
}

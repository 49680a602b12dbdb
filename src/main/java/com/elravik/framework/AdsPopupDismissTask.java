/*
 * Runnable that closes the static AdsDebug.popupWindow if it is set and then clears it, the same
 * steps AdsPopupDismissListener takes on a click.
 */
package com.elravik.framework;

class AdsPopupDismissTask implements Runnable
{
	final AdsDebug ads;
	
	AdsPopupDismissTask(AdsDebug ads)
	{
		this.ads = ads;
	}
	
	public void run() 
	{
        if (AdsDebug.popupWindow != null) {
            AdsDebug.popupWindow.dismiss();
            AdsDebug.popupWindow = null;
        }
    }
}

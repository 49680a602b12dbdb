/*
 * Click listener that closes the popup held in the static AdsDebug.popupWindow, if there is one.
 */
package com.elravik.framework;

import android.view.View;

class AdsPopupDismissListener implements View.OnClickListener
{
	final AdsPopupHolder popup;
	
	AdsPopupDismissListener(AdsPopupHolder popup)
	{
		this.popup = popup;
	}
	
	@Override
	public void onClick(View v) 
	{
		if (AdsDebug.popupWindow != null) {
			AdsDebug.popupWindow.dismiss();
			// Clearing the field makes a second click, or a later AdsPopupDismissTask, a no-op.
			AdsDebug.popupWindow = null;
		}
	}
}

/*
 * Handles the pay confirmation dialog: OK starts IAPDebug.pay with the channel and goods from the
 * stored IapPayRequest, and Cancel reports code 2 with a cancel message.
 */
package com.elravik.framework;

import android.content.DialogInterface;

class IapPayConfirmListener implements DialogInterface.OnClickListener
{
	final IapPayRequest request;
	
	IapPayConfirmListener(IapPayRequest request)
	{
		this.request = request;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which)
	    {
	    	case DialogInterface.BUTTON_POSITIVE:
	    		IAPDebug.pay(request.channel, request.goods);
	    		break;
	    		
	    	case DialogInterface.BUTTON_NEGATIVE:
	    		IAPDebug.payResult(2, "the pay has been canceled");
	    		break;
	    		
	    	default:
	    		break;
	    }
	}
}

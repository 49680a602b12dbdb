/*
 * Handles the buttons of the IAP login dialog. OK reads the username and password fields from the
 * dialog view and starts IAPDebug.userLogin, whose result arrives at UserLoginResultListener.
 * Cancel marks the user logged out and reports code 2 through IAPDebug.payResult.
 */
package com.elravik.framework;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

class IapLoginDialogListener implements DialogInterface.OnClickListener
{
	final IAPDebug debug;
	final View view;
	
	IapLoginDialogListener(IAPDebug debug, View view)
	{
		this.debug = debug;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int code = 0;
        String msg = "";
    	switch (which)
        {
        	case DialogInterface.BUTTON_POSITIVE:
        		// Both fields are looked up by resource name in the view passed at construction,
        		// so that view must contain txt_username and txt_password.
        		EditText usernameTxt = (EditText) view.findViewById(IAPDebug.getResourceId(
			    		"txt_username", "id"));
			    
			    EditText passwordTxt = (EditText) view.findViewById(IAPDebug.getResourceId(
			    		"txt_password", "id"));
			    
			    // If either field is empty, the listener reports code 1 at once and sends no login
			    // request.
			    if (usernameTxt.getText().toString().isEmpty() || passwordTxt.getText().toString().isEmpty())
			    {
			    	code = 1;
			    	msg = "username or password is empty";
			    	
			    	IAPDebug.payResult(code, msg);
			    	return;
			    }
			    else 
			    {
			    	debug.userLogin(usernameTxt.getText().toString(), passwordTxt.getText().toString(),
			    			new UserLoginResultListener(IapLoginDialogListener.this));
			    }
			    break;
        	case DialogInterface.BUTTON_NEGATIVE:
        		code = 2;

        		UserDebug.setLoginState(false);
        		
        		IAPDebug.payResult(code, msg);
        		return;
        		
        	default:
        		break;
        }
	}
}

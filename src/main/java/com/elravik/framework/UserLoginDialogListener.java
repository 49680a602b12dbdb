/*
 * Handles the buttons of the user login dialog. OK reads the username and password fields from the
 * view and calls userLogin on the LoginDialogTask's debug object, with UserLoginListener reporting
 * the outcome. Cancel clears UserDebug.mLogined and reports 6.
 */
package com.elravik.framework;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

class UserLoginDialogListener implements DialogInterface.OnClickListener
{
	final LoginDialogTask loginRequest;
	final View view;
	
	UserLoginDialogListener(LoginDialogTask loginRequest, View view)
	{
		this.loginRequest = loginRequest;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
    	switch (which)
        {
        	case DialogInterface.BUTTON_POSITIVE:
        		EditText usernameTxt = (EditText) view.findViewById(UserDebug.getResourceId(
			    		"txt_username", "id"));
			    
			    EditText passwordTxt = (EditText) view.findViewById(UserDebug.getResourceId(
			    		"txt_password", "id"));
			    
			    // An empty field reports 5 without sending a request, the same code
			    // UserLoginListener gives for a failed login, and it leaves mLogined unchanged.
			    if (usernameTxt.getText().toString().isEmpty()||passwordTxt.getText().toString().isEmpty())
			    {
		        	UserWrapper.onActionResult(
		        			UserDebug.mAdapter, 5, "username or password is empty");
			    }
			    else 
			    {
				    loginRequest.debug.userLogin(usernameTxt.getText().toString(), passwordTxt.getText().toString(),
				    		new UserLoginListener(UserLoginDialogListener.this));
			    }
        		break;
        		
        	case DialogInterface.BUTTON_NEGATIVE:
        		UserDebug.mLogined = false;
        		UserWrapper.onActionResult(UserDebug.mAdapter, 6, "the login has been canceled");
        		break;
        		
        	default:
        		break;
        }
	}
}

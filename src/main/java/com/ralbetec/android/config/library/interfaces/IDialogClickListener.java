/*
 * Receives a dialog button action code together with up to three string arguments.
 */
package com.ralbetec.android.config.library.interfaces;

public interface IDialogClickListener {

    void onAction(String actionCode, String arg1, String arg2, String arg3);
}

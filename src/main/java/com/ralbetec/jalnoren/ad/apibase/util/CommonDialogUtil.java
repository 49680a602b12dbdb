/*
 * Builds an OK/Cancel alert dialog and forwards its buttons and its dismissal to a
 * CommonDialogInterface. The dialog is kept in a static field, so a second call while it shows is
 * ignored.
 */
package com.ralbetec.jalnoren.ad.apibase.util;

import android.app.AlertDialog;
import android.content.Context;

import com.ralbetec.jalnoren.ad.apibase.interfaces.CommonDialogInterface;

/**
 * The confirm dialog before an ad downloads an app; one at a time.
 */
public class CommonDialogUtil {
    private static AlertDialog sDialog;

    public static void showDialog(Context context, String message, CommonDialogInterface callback, boolean cancelable) {
        if (isShowing()) {
            return;
        }
        sDialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    if (callback != null) callback.onConfirm();
                })
                .setNegativeButton(android.R.string.cancel, (d, w) -> {
                    if (callback != null) callback.onCancel();
                })
                .setOnDismissListener(d -> {
                    // Clearing the field on dismiss lets the next showDialog build a new dialog.
                    // It runs before onDismiss, so the callback may show another one.
                    sDialog = null;
                    if (callback != null) callback.onDismiss();
                })
                .create();
        sDialog.show();
    }

    public static boolean isShowing() {
        return sDialog != null && sDialog.isShowing();
    }
}

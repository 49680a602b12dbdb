/*
 * Receives the confirm, cancel and dismiss events of a dialog.
 */
package com.ralbetec.jalnoren.ad.apibase.interfaces;

public interface CommonDialogInterface {
    void onConfirm();

    void onCancel();

    void onDismiss();
}

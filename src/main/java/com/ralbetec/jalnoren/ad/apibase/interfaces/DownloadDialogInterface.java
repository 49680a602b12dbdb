package com.ralbetec.jalnoren.ad.apibase.interfaces;

/** Told what happens to an ad's download confirmation. */
public interface DownloadDialogInterface {
    void onShow();

    void onConfirm();

    void onCancel();
}

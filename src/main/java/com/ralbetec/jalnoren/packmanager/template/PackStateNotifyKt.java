/*
 * Static notification helpers, each pairing a download event with an IPackStateCallback and its
 * arguments, mirroring the callback's event methods. Each void helper here has an empty body, so a
 * call neither invokes the callback nor reads its arguments, and a null callback raises no error.
 */
package com.ralbetec.jalnoren.packmanager.template;

import com.ralbetec.jalnoren.packmanager.download.BatchDownloadBuilder;
import com.ralbetec.jalnoren.packmanager.download.PackDownloadInfo;

import java.util.List;
import java.util.Map;

public final class PackStateNotifyKt {
    public static final void notifyDownloadPending(IPackStateCallback callback, final PackDownloadInfo info) {
    }

    public static final void notifyDownloadStart(IPackStateCallback callback, final PackDownloadInfo info) {
    }

    public static final void notifyDownloadSlowly(IPackStateCallback callback, final PackDownloadInfo info, final String msg) {
    }

    public static final void notifyDownloadNetStateChange(IPackStateCallback callback, final boolean availableNet, final boolean isWifiStateChanged, final List wifiChangedKeyList) {
    }

    public static final void notifyStartDownloadSuccess(IPackStateCallback callback, final PackDownloadInfo info, final boolean success) {
    }

    public static final void notifyDownloadEnd(IPackStateCallback callback, final PackDownloadInfo info, final boolean success) {
    }

    public static final void notifyDownloadSuccess(IPackStateCallback callback, final PackDownloadInfo info) {
    }

    public static final void notifyDownloadStateUpdate(IPackStateCallback callback, final PackDownloadInfo info) {
    }

    /**
     * Returns false, which under IPackStateCallback's contract means the batch download start is
     * not intercepted; the builder and other arguments are left untouched.
     */
    public static final boolean notifyBatchDownloadStartIntercept(IPackStateCallback callback, List packNameList, int packType, Map attachDataBeen, BatchDownloadBuilder builder) {
        return false;
    }

    public static final void notifyDownloadStartSuccess(IPackStateCallback callback, final PackDownloadInfo info) {
    }
}

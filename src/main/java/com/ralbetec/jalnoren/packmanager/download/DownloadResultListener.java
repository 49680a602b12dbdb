/*
 * Callback for the outcome of starting one pack download: success, queued or failure.
 */
package com.ralbetec.jalnoren.packmanager.download;

public interface DownloadResultListener {
    void onSuccess(PackDownloadInfo info);

    void onPending(PackDownloadInfo info);

    void onFailed(PackDownloadInfo info);
}

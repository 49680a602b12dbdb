/*
 * Callbacks for one download's lifecycle: start, progress on a worker thread, completion, pause,
 * and failure with an error code and message.
 */
package com.jalnoren.interfaces;

import androidx.annotation.WorkerThread;

import com.jalnoren.color.bean.BaseDownloadInfo;

public interface DownloadListener {
    void onStart(BaseDownloadInfo downloadInfo);

    @WorkerThread
    void onDownloading(BaseDownloadInfo downloadInfo);

    void onCompleted(BaseDownloadInfo downloadInfo);

    void onFailed(BaseDownloadInfo downloadInfo,int errorCode,String error);

    void onPause(BaseDownloadInfo downloadInfo);
}

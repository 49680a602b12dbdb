/*
 * Callbacks for a download's state changes: start, progress, pause, completion, and failure with
 * code and message; progress is marked for a worker thread.
 */
package com.jalnoren.color.interfaces;

import androidx.annotation.WorkerThread;

import com.jalnoren.color.bean.BaseDownloadInfo;

/**
 * 描    述：下载属性改变回调
 */
public interface DownloadListener {

    void onStart(BaseDownloadInfo info);

    @WorkerThread
    void onDownloading(BaseDownloadInfo info);

    void onPause(BaseDownloadInfo info);

    void onCompleted(BaseDownloadInfo info);

    void onFailed(BaseDownloadInfo info, int code, String msg);

}

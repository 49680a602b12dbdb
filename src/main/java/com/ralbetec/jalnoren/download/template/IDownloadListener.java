/*
 * Callbacks of a BaseDownloadTask, each passed the task and its one DownloadInfo, which is updated
 * in place. DownloadManager calls them on its pool threads.
 */
package com.ralbetec.jalnoren.download.template;

import com.ralbetec.jalnoren.download.core.DownloadInfo;

public interface IDownloadListener {
    void onPending(BaseDownloadTask task, DownloadInfo info);

    void onStart(BaseDownloadTask task, DownloadInfo info);

    void onProgress(BaseDownloadTask task, DownloadInfo info);

    void onPaused(BaseDownloadTask task, DownloadInfo info);

    void onFailed(BaseDownloadTask task, DownloadInfo info, int code, String message);

    void onCompleted(BaseDownloadTask task, DownloadInfo info);
}

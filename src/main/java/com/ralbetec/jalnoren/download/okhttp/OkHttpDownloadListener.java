/*
 * Callbacks for a url's download: start, progress in bytes, completion with a file uri, pause,
 * cancel, or failure with a code.
 */
package com.ralbetec.jalnoren.download.okhttp;

/**
 * Progress of one download, by its url.
 */
public interface OkHttpDownloadListener {
    void onDownloadStarted(String url);

    void onProgressUpdate(String url, long bytesRead, long totalBytes);

    void onDownloadCompleted(String url, String fileUri);

    void onDownloadPaused(String url);

    void onDownloadCanceled(String url);

    void onDownloadFailed(String url, int errCode, String errMsg);
}

/*
 * States of a download task; NOT_FOUND means no task exists for the url.
 */
package com.ralbetec.jalnoren.download.okhttp;

public enum DownloadStatus {
    NOT_FOUND, PENDING, DOWNLOADING, PAUSED, CANCELED, FAILED, COMPLETED
}

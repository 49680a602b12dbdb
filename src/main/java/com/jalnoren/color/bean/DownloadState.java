/*
 * Defines the download lifecycle codes 0 to 8 as constants on an annotation type, read as
 * DownloadState.STATE_ names and stored in BaseDownloadInfo.downloadState; each value is distinct.
 */
package com.jalnoren.color.bean;

public @interface DownloadState {
    /**
     * 未下载
     */
    int STATE_UNDOWNLOAD = 0;
    /**
     * 正在下载
     */
    int STATE_DOWNLOADING = 1;
    /**
     * 暂停下载
     */
    int STATE_PAUSEDOWNLOAD = 2;
    /**
     * 等待下载
     */
    int STATE_WAITINGDOWNLOAD = 3;

    /**
     * 下载失败
     */
    int STATE_DOWNLOADFAILED = 4;

    /**
     * 下载完成
     */
    int STATE_DOWNLOADED = 5;

    /**
     * 已安装
     */
    int STATE_INSTALLED = 6;

    /**
     * 下载开始
     */
    int STATE_DOWNLOADSTART = 7;

    /**
     * 删除下载
     */
    int STATE_CANCEL = 8;
}

/*
 * Serializable record of one download: its URL, total size, bytes received, file name, title,
 * state code and expected MD5. ResponseProgressBody updates total, progress and state as bytes
 * arrive. It stores the record in a prefs-backed map keyed by getUrl and starts its count from the
 * saved progress.
 */
package com.jalnoren.color.download;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 描述：下载Bean
 */
@Keep
public class PackageDownloadInfo implements Serializable {
    /**
     * Used as the key when the record is put into the saved map, so changing it after a save files
     * the record under a different entry.
     */
    private String    url;         //下载地址
    private String    targetUrl;   //下载地址
    /**
     * Zero or less means unknown, and ResponseProgressBody then fills it from the response's
     * content length.
     */
    private long      total;       //下载总长度
    /**
     * Total bytes received, including whatever count the record already held when a body started
     * reading.
     */
    private long      progress;    //下载进度
    private String    fileName;    //文件名
    /**
     * Holds a PackageDownloadManager state constant such as DOWNLOAD_STATE_DOWNLOADING.
     */
    private int       downloadState;    //下载状态
    private String    title;
    private String    destFileMd5;

    public PackageDownloadInfo(String url) {
        this.url = url;
    }

    public String getDestFileMd5() {
        return destFileMd5;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public String getFileName() {
        return fileName;
    }

    public long getProgress() {
        return progress;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public long getTotal() {
        return total;
    }

    public String getUrl() {
        return url;
    }

    public void setDestFileMd5(String destFileMd5) {
        this.destFileMd5 = destFileMd5;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "ResDownloadInfo{" +
                "url='" + url + '\'' +
                ", targetUrl='" + targetUrl + '\'' +
                ", total=" + total +
                ", progress=" + progress +
                ", fileName='" + fileName + '\'' +
                ", downloadState=" + downloadState +
                ", title='" + title + '\'' +
                ", destFileMd5='" + destFileMd5 + '\'' +
                '}';
    }
}

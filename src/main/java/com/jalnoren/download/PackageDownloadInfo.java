/*
 * Holds the state of one file download: source and redirect URL, total and downloaded byte counts,
 * file name, a state flag, title, the MD5 of the finished file and string extras.
 * ResponseProgressBody updates total, progress and state while reading. It stores the object in a
 * persisted map keyed by url, hence Serializable. @Keep stops the shrinker from renaming or
 * removing its members.
 */
package com.jalnoren.download;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 下载文件资源信息
 */
@Keep
public class PackageDownloadInfo implements Serializable {
    private String url; // 资源文件链接
    private String targetUrl; // 重定向链接
    /**
     * Zero or less means unknown; ResponseProgressBody then fills it from the response's content
     * length.
     */
    private long total; // 文件总大小
    /**
     * Counts bytes from before the current response plus those read in it, so it carries across
     * resumed downloads.
     */
    private long progress; // 下载大小
    private String fileName; // 文件名
    private int downloadState; // 下载状态，1为下载中
    /**
     * Never null after construction; setExtInfo overwrites an existing key, getExtInfo returns
     * null for a missing one, and toString leaves this map out.
     */
    private HashMap<String, String> extInfo = new HashMap<>();//拓展信息
    private String title;//界面显示名称
    private String destFileMd5;//下载完成文件md5

    public PackageDownloadInfo(String url) {
        this.url = url;
    }

    public String getDestFileMd5() {
        return destFileMd5;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public String getExtInfo(String key) {
        return extInfo.get(key);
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

    public void setExtInfo(String key, String value) {
        this.extInfo.put(key, value);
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

/*
 * Mutable holder for one bundle's download status. Public fields carry the URL, sizes, progress,
 * error details and root path, and the predicates classify the state field against the BundleState
 * codes.
 */
package com.jalnoren.service.coloring.api.asset.bean;

import androidx.annotation.NonNull;

public class BundleDownloadInfo {
    public String key;
    public String url;
    public long downloadSize; //当前下载进度
    public long totalSize; //文件总大小
    public int progress; //文件下载进度
    /**
     * Expected to hold one BundleState constant; the IntDef annotation only lets lint check
     * assignments.
     */
    @BundleState
    public int state; //文件下载状态

    public int errorCode; //失败时的错误码
    public String errorMsg; //失败时的错误信息

    public String rootPath;

    public String getKey() {
        return key;
    }

    /**
     * Counts every state except COMPLETED and UNSUPPORT, so UNDOWNLOAD, FAILED, PAUSED and
     * WAITING_WIFI also return true.
     */
    public boolean isInDownload() {
        return state != BundleState.COMPLETED && state != BundleState.UNSUPPORT;
    }

    public boolean isFailure() {
        return state == BundleState.FAILED;
    }

    public boolean isSuccess() {
        return state == BundleState.COMPLETED;
    }

    /**
     * True for both end states; use isSuccess or isFailure to tell them apart.
     */
    public boolean isFinish() {
        return state == BundleState.COMPLETED || state == BundleState.FAILED;
    }

    @NonNull
    @Override
    public String toString() {
        return "BundleDownloadInfo{" +
                "key='" + key + '\'' +
                ", url='" + url + '\'' +
                ", downloadSize=" + downloadSize +
                ", totalSize=" + totalSize +
                ", progress=" + progress +
                ", state=" + state +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", rootPath='" + rootPath + '\'' +
                '}';
    }
}

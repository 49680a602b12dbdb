package com.jalnoren.download;

import androidx.annotation.WorkerThread;

import java.io.File;

/**
 * 网络请求回调
 */
public abstract class PackageDownloadCallback {

    /**
     * 请求失败
     *
     * @param msg      错误信息
     * @param httpCode 状态码
     */
    public abstract void onFailure(String msg, int httpCode);

    /**
     * 下载进度
     *
     * @param current  当前长度
     * @param expected 期望长度
     */
    @WorkerThread
    public abstract void onProgress(long current, long expected);

    /**
     * 下载成功
     *
     * @param resInfo 下载信息
     * @param file    下载完成的文件
     */
    public abstract void onFinish(PackageDownloadInfo resInfo, File file);

    /**
     * Called when a download is paused; resInfo carries its saved progress.
     */
    public abstract void onPause(PackageDownloadInfo resInfo);

    /**
     * Called when a download is cancelled.
     */
    public abstract void onCancel(PackageDownloadInfo resInfo);
}

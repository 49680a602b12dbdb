package com.jalnoren.color.download;

import androidx.annotation.WorkerThread;

import java.io.File;

/**
 * 描述：自定义监听回调
 */
public abstract class PackageDownloadCallback {

    //下载完成
    public abstract void onFinish(PackageDownloadInfo info, File file);

    //下载进度
    @WorkerThread
    public abstract void onProgress(long progress, long total);

    //下载异常
    public abstract void onFailure(String errMsg, int errCode);

    //下载取消
    public abstract void onCancel(PackageDownloadInfo info);

    //下载暂停
    public abstract void onPause(PackageDownloadInfo info);
}

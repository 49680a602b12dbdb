/*
 * Provides two static single-pack result hooks; each accepts a listener and pack info and has an
 * empty body.
 */
package com.ralbetec.jalnoren.packmanager.download;

/**
 * 描述: 简单下载结果回调的默认空实现
 * <p>
 */
public final class DownloadResultKt {
    public static void notifySuccess(DownloadResultListener listener, PackDownloadInfo info) {
    }

    public static void notifyFailure(DownloadResultListener listener, PackDownloadInfo info) {
    }
}

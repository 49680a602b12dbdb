/*
 * Provides two static batch-result hooks that accept a listener and leave their bodies empty.
 */
package com.ralbetec.jalnoren.packmanager.download;

/**
 * 描述: 批量下载结果回调的默认空实现
 * <p>
 */
public final class BatchDownloadResultKt {
    public static void notifySuccess(BatchDownloadResultListener listener) {
    }

    public static void notifyFailure(BatchDownloadResultListener listener) {
    }
}

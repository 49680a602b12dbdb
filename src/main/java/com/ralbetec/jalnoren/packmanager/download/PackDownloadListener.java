/*
 * Callback through which updated download info is delivered.
 */
package com.ralbetec.jalnoren.packmanager.download;

/**
 * 下载进度更新
 */
public interface PackDownloadListener {
        void onDownloadUpdate(BaseDownloadInfo info);
    }

/*
 * Shortcut to the PackageDownloadManager instance for resource-file downloads (FILE_DOWN).
 */
package com.jalnoren.download;

/**
 * 下载管理类
 */
public class ResDownloadManager {


    /**
     * 获取下载实例
     */
    public static PackageDownloadManager getInstance() {
        return PackageDownloadManager.getInstance(PackageDownloadInstanceEnum.FILE_DOWN);
    }
}

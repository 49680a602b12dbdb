/*
 * Shortcut that returns the file-download PackageDownloadManager, the one set up by FILE_DOWN.
 */
package com.jalnoren.color.download;

/**
 * des    文件下载 单例管理
 */
public class ResDownloadManager {

    /**
     * 获取文件下载的单例
     */
    public static PackageDownloadManager getInstance(){
        return PackageDownloadManager.getInstance(PackageDownloadInstanceEnum.FILE_DOWN) ;
    }
}

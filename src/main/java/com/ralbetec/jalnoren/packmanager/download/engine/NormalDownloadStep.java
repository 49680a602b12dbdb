package com.ralbetec.jalnoren.packmanager.download.engine;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 下载步骤
 *
 */
@Retention(RetentionPolicy.SOURCE)
public @interface NormalDownloadStep {
    /**
     * 等待下载
     */
    int Pending = 0;
    /**
     * 下载资源包
     */
    int DownloadSource = 1;
    /**
     * 下载语言包
     */
    int DownloadLang = 2;
    /**
     * 解压资源包
     */
    int UnZipSource = 3;
    /**
     * 解压语言包
     */
    int UnZipLang = 4;
    /**
     * 正在安装
     */
    int Installing = 5;
    /**
     * 安装完成
     */
    int Completed = 10;
    /**
     * 已确保资源存在
     */
    int Done = 11;
}

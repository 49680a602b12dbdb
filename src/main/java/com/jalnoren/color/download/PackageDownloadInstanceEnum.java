/*
 * Names the two download manager setups, each with an instance name, a request limit and a log
 * tag. ResDownloadManager selects FILE_DOWN.
 */
package com.jalnoren.color.download;

import com.jalnoren.color.utils.log.KidsLogTag;

/**
 * des PackageDownload 单例管理类枚举
 */
public enum PackageDownloadInstanceEnum {
    FILE_DOWN("FileDown", 100, KidsLogTag.FILE_DOWN),   //文件下载
    PACKAGE_DOWN("PackageDown", 20, KidsLogTag.PACKAGE_DOWN);   //包下载

    private final KidsLogTag logTag;
    private final String     instanceName; // 实例名称
    /**
     * Read through getMaxRequests. FILE_DOWN sets 100 and PACKAGE_DOWN sets 20.
     */
    private final int        maxRequests; // 最大请求数

    PackageDownloadInstanceEnum(String instanceName, int maxRequests, KidsLogTag logTag) {
        this.instanceName = instanceName;
        this.maxRequests = maxRequests;
        this.logTag = logTag;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public KidsLogTag getLogTag() {
        return logTag;
    }

    public int getMaxRequests() {
        return maxRequests;
    }
}

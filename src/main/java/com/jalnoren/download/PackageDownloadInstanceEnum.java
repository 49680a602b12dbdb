/*
 * Names the two download pools and their settings: an instance name, a maximum number of
 * concurrent requests and a log tag. Resource files allow 100 concurrent requests and install
 * packages 20.
 */
package com.jalnoren.download;

import com.jalnoren.utils.log.KidsLogTag;

public enum PackageDownloadInstanceEnum {
    FILE_DOWN("FileDown", 100, KidsLogTag.FILE_DOWN),// 资源文件的下载实例
    PACKAGE_DOWN("PackageDown", 20, KidsLogTag.PACKAGE_DOWN);// 安装包的下载实例

    /**
     * 下载实例名
     */
    private final String instanceName;
    /**
     * 最大并发数
     */
    private final int maxRequests;
    /**
     * 日志tag
     */
    private final KidsLogTag logTag;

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

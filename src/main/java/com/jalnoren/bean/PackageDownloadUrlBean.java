/*
 * Carries the download details for one data package: identifiers, level, retry flag, resource type
 * code, and separate file descriptors for the package itself and its language file. Only
 * setCanRetry has a side effect, a debug log line; every other accessor reads or writes a field
 * directly.
 */
package com.jalnoren.bean;

import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;

/**
 * 数据包下载地址
 */
public class PackageDownloadUrlBean {
    private int canRetry;
    private int cloudID;
    /**
     * Describes the language file, separately from packageFileInfo, which describes the package
     * file; either is null until set.
     */
    private PackageFileInfoBean langFileInfo;
    private int level;
    private PackageFileInfoBean packageFileInfo;
    private String packageID;
    private int readCloudID;

    private String resourceTypeCode;//资源类型编码

    public void setCanRetry(int i) {
        // Logs each value passed in under the PACKAGE_DOWN tag before storing it, so every
        // assignment through this setter appears in the log.
        KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN,"canretry = "+i);
        canRetry = i;
    }

    public int getCanRetry() {
        return this.canRetry;
    }

    public int getCloudID() {
        return this.cloudID;
    }

    public PackageFileInfoBean getLangFileInfo() {
        return this.langFileInfo;
    }

    public int getLevel() {
        return this.level;
    }

    public PackageFileInfoBean getPackageFileInfo() {
        return this.packageFileInfo;
    }

    public String getPackageID() {
        return this.packageID;
    }

    public int getReadCloudID() {
        return this.readCloudID;
    }

    public String getResourceTypeCode() {
        return this.resourceTypeCode;
    }

    public void setCloudID(int i) {
        cloudID = i;
    }

    public void setLangFileInfo(PackageFileInfoBean packageFileInfoEntity) {
        langFileInfo = packageFileInfoEntity;
    }

    public void setLevel(int i) {
        level = i;
    }

    public void setPackageFileInfo(PackageFileInfoBean packageFileInfoEntity) {
        packageFileInfo = packageFileInfoEntity;
    }

    public void setPackageID(String str) {
        packageID = str;
    }

    public void setReadCloudID(int i) {
        readCloudID = i;
    }

    public void setResourceTypeCode(String str) {
        resourceTypeCode = str;
    }
}

/*
 * Describes one downloadable file by URL, MD5 value, size, language and package type, through
 * plain getters and setters.
 */
package com.jalnoren.bean;

public class PackageFileInfoBean {
    private String fileMD5;

    /**
     * Stored as int, so sizes top out at 2147483647; it reads 0 until set.
     */
    private int fileSize;

    private String fileUrl;

    private String lang;

    private String packageType;

    public String getFileMD5() {
        return this.fileMD5;
    }

    public int getFileSize() {
        return this.fileSize;
    }

    public String getFileUrl() {
        return this.fileUrl;
    }

    public String getLang() {
        return this.lang;
    }

    public String getPackageType() {
        return this.packageType;
    }

    public void setFileMD5(String str) {
        fileMD5 = str;
    }

    public void setFileSize(int i) {
        fileSize = i;
    }

    public void setFileUrl(String str) {
        fileUrl = str;
    }

    public void setLang(String str) {
        lang = str;
    }

    public void setPackageType(String str) {
        packageType = str;
    }
}

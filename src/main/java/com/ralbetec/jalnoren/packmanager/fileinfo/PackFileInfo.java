/*
 * Describes one downloadable file by MD5, size, language label, version code and an ordered list
 * of URLs whose first entry is the preferred address. setDownloadList refreshes the URLs and size,
 * either replacing the whole list or moving one URL to the front.
 */
package com.ralbetec.jalnoren.packmanager.fileinfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 子包信息，文件信息
 *
 */
public class PackFileInfo {
    private String md5;
    private long fileSize;
    /**
     * Constructors that take a list keep that reference, so later setDownloadList calls change the
     * caller's list. A null list makes getDownloadUrl return null.
     */
    private List<String> downloadList = new ArrayList<>();
    private String language;
    /**
     * getVersionCode also reports this value when the stored value is 0.
     */
    private int versionCode = 100000;

    public PackFileInfo(String md5) {
        this.md5 = md5;
    }

    /**
     * Leaves versionCode at its 100000 default.
     */
    public PackFileInfo(String md5, String language, List<String> downloadList, long fileSize) {
        this.md5 = md5;
        this.downloadList = downloadList;
        this.fileSize = fileSize;
        this.language = language;
    }

    public PackFileInfo(String md5, String language, List<String> downloadList, long fileSize, int versionCode) {
        this.md5 = md5;
        this.downloadList = downloadList;
        this.fileSize = fileSize;
        this.language = language;
        this.versionCode = versionCode;
    }

    /**
     * 获取文件下载地址
     */
    public String getDownloadUrl() {
        List<String> downloadUrlList = getDownloadUrlList();
        if (downloadUrlList != null && downloadUrlList.size() > 0) {
            return downloadUrlList.get(0);
        }

        return null;
    }

    /**
     * 获取所有可用的下载地址
     */
    public List<String> getDownloadUrlList() {
        try {
            return downloadList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取文件大小
     */
    public long getFileSize() {
        return fileSize;
    }

    /**
     * 获取语言版本号
     */
    public String getLanguage() {
        return language;
    }

    /**
     * 获取文件md5
     */
    public String getMd5() {
        return md5;
    }

    public int getVersionCode() {
        if (versionCode == 0) {
            return 100000;
        }
        return versionCode;
    }

    /**
     * Null or empty input changes nothing, including the size. Two or more URLs replace the list,
     * while a single URL moves to the front and the rest are kept. Example: [a, b] with [b] gives
     * [b, a]; with [c] it gives [c, a, b].
     */
    public void setDownloadList(List<String> downloadUrlList, long fileSize) {
        if (downloadUrlList == null || downloadUrlList.size() == 0) {
            return;
        }

        try {
            if (downloadList == null) {
                downloadList = new ArrayList<>();
            }

            if (downloadUrlList.size() > 1) {
                downloadList.clear();
                downloadList.addAll(downloadUrlList);
            } else {
                downloadList.removeAll(downloadUrlList);
                downloadList.addAll(0, downloadUrlList);
            }

            this.fileSize = fileSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置语言（版本号）
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * 设置版本号
     */
    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}

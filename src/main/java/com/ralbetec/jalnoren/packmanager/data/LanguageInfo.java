/*
 * Describes one downloadable language resource of a module pack: name, URL, md5, size and language
 * code. The md5 getter falls back to a locally stored value when none was set.
 */
package com.ralbetec.jalnoren.packmanager.data;

import android.text.TextUtils;

import com.ralbetec.jalnoren.packmanager.fileinfo.PackFileManager;

public class LanguageInfo {

    /**
     * The package name is fixed at construction and is used by getMd5Hash to look up a locally
     * stored md5.
     */
    public LanguageInfo(String packageName) {
        this.packName = packageName;
    }


    String name;//名称
    String downloadUrl;//下载链接
    String md5Hash;//文件MD5校验码
    long fileSize;//文件字节数
    String language;//语言code
    String packName;//模块包名

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * When no md5 was set, asks PackFileManager for the stored one by pack name and language; if
     * that is also null, the empty or null field value is returned.
     */
    public String getMd5Hash() {
        if (TextUtils.isEmpty(md5Hash)) {
            String md5 = PackFileManager.getInstance().getLangMd5(packName, getLanguage());//读取本地MD5
            if (md5 != null) {
                return md5;
            }
        }

        return md5Hash;
    }

    public String getName() {
        return name;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMd5Hash(String md5Hash) {
        this.md5Hash = md5Hash;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Plain holder for one pack's download details: the archive's name, URL, MD5 and size, and the
 * language file's language, URL, MD5 and size. It also holds the type, source type, level, version
 * code and a retry flag. Fields are package-private, so code in this package can read and write
 * them without the accessors.
 */
package com.ralbetec.jalnoren.packmanager.fileinfo;

import android.text.TextUtils;

/**
 * 子包下载文件信息
 *
 */
public class PackDownloadFileInfo {
    String packName, packUrl, packMD5;
    String language, langUrl, langMD5;

    /**
     * 子包类型
     */
    int packType;

    /**
     * No range is enforced on these ints, and each defaults to 0.
     */
    int sourceType;
    int level;
    int versionCode;

    /**
     * Sizes stay 0 until set.
     */
    long packFileSize;
    long langFileSize;

    /**
     * 是否可以重试查询获取最新地址
     */
    boolean canRetry;

    public long getLangFileSize() {
        return langFileSize;
    }

    public String getLangMD5() {
        return langMD5;
    }

    public String getLangUrl() {
        return langUrl;
    }

    public String getLanguage() {
        return language;
    }

    public int getLevel() {
        return level;
    }

    public long getPackFileSize() {
        return packFileSize;
    }

    public String getPackMD5() {
        return packMD5;
    }

    public String getPackName() {
        return packName;
    }

    public int getPackType() {
        return packType;
    }

    public String getPackUrl() {
        return packUrl;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getVersionCode() {
        return versionCode;
    }

    /**
     * Requires a pack URL plus both a language MD5 and a language URL; pack MD5, sizes and type
     * are not checked. Example: an info with a pack URL but no language entry returns false, as
     * LocalDownloadFileFactory leaves it when the current language is missing.
     */
    public boolean isAvailable() {
        if (TextUtils.isEmpty(packUrl)) {
            return false;
        }

        if (TextUtils.isEmpty(langMD5) || TextUtils.isEmpty(langUrl)) {
            return false;
        }
        return true;
    }

    public boolean isCanRetry() {
        return canRetry;
    }

    /**
     * LocalDownloadFileFactory sets this to false for cached data.
     */
    public void setCanRetry(boolean canRetry) {
        this.canRetry = canRetry;
    }

    public void setLangFileSize(long langFileSize) {
        this.langFileSize = langFileSize;
    }

    public void setLangMD5(String langMD5) {
        this.langMD5 = langMD5;
    }

    public void setLangUrl(String langUrl) {
        this.langUrl = langUrl;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPackFileSize(long packFileSize) {
        this.packFileSize = packFileSize;
    }

    public void setPackMD5(String packMD5) {
        this.packMD5 = packMD5;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public void setPackType(int packType) {
        this.packType = packType;
    }

    public void setPackUrl(String packUrl) {
        this.packUrl = packUrl;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}

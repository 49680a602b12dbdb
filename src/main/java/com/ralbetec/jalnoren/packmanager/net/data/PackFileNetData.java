/*
 * Version data for one package: a forced-update flag, its identifier, and file records for the
 * package and its language file, each with a list of mirror URLs. The getters read the nested
 * records and fall back when a record is missing. Those fallbacks are null for MD5s and URL lists,
 * 0 for sizes, version and source type, 1 for the pack type, and LanguageUtil.getLanguage() for
 * the language.
 */
package com.ralbetec.jalnoren.packmanager.net.data;

import com.ralbetec.jalnoren.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 版本信息
 */
public class PackFileNetData {
    /**
     * 是否强制更新
     * 0: 非强制更新  1：强制更新
     */
    public int isForcedUpdate;

    public String packageIdent;

    public FileInfo packageFileInfo;

    public FileInfo langFileInfo;

    /**
     * getKey and getPackName both return packageIdent, so the key and the pack name are the same
     * string.
     */
    public String getKey() {
        return packageIdent;
    }

    public String getPackName() {
        return packageIdent;
    }

    public String getLanguage() {
        if (langFileInfo != null) {
            return langFileInfo.lang;
        }
        return LanguageUtil.getLanguage();
    }

    public String getPackMd5() {
        String fileMD5 = null;
        if (packageFileInfo != null) {
            fileMD5 = packageFileInfo.fileMD5;
        }
        return fileMD5;
    }

    public String getLangMd5() {
        String fileMD5 = null;
        if (langFileInfo != null) {
            fileMD5 = langFileInfo.fileMD5;
        }
        return fileMD5;
    }

    public List<String> getPackDownloadList() {
        // Null when there is no package record, and also null when the record has no URLs.
        return packageFileInfo == null ? null : packageFileInfo.getDownloadList();
    }

    public List<String> getLangDownloadList() {
        return langFileInfo == null ? null : langFileInfo.getDownloadList();
    }

    public int getPackType() {
        // Same mapping as PackDownloadFileNetInfo.PackageFileInfo: dimensionID 2 gives 3, 3 gives
        // 2, and 1 or anything else gives 1.
        int packType = 1;
        if (packageFileInfo != null) {
            if (packageFileInfo.dimensionID == 1) packType = 1;
            else if (packageFileInfo.dimensionID == 2) packType = 3;
            else if (packageFileInfo.dimensionID == 3) packType = 2;
        }
        return packType;
    }

    public int getVersionCode() {
        int versionCode = 0;
        if (packageFileInfo != null) {
            versionCode = packageFileInfo.verID;
        }
        return versionCode;
    }

    public int getPackSourceType() {
        int packSourceType = 0;
        if (packageFileInfo != null) {
            packSourceType = packageFileInfo.packageType;
        }
        return packSourceType;
    }

    public long getPackFileSize() {
        long packFileSize = 0;
        if (packageFileInfo != null) {
            packFileSize = packageFileInfo.fileSize;
        }
        return packFileSize;
    }

    public long getLangFileSize() {
        long langFileSize = 0;
        if (langFileInfo != null) {
            langFileSize = langFileInfo.fileSize;
        }
        return langFileSize;
    }

    /**
     * 资源地址实体
     */
    public static class FileUrlData {
        public int cloudID;
        public String fileUrl;
    }

    public static class FileInfo {
        public String lang;
        public List<FileUrlData> fileUrlData;
        public int dimensionID;
        public int verID;
        public int packageType;
        public String fileMD5;
        public long fileSize;

        public List<String> getDownloadList() {
            // Returns null rather than an empty list for a missing or empty URL list; URLs keep
            // their order, and a null fileUrl is added as null.
            if (fileUrlData == null || fileUrlData.size() == 0) return null;
            List<String> downloadList = new ArrayList<>();
            for (FileUrlData data : fileUrlData) {
                downloadList.add(data.fileUrl);
            }
            return downloadList;
        }
    }
}

package com.ralbetec.jalnoren.packmanager.net.data;

import com.ralbetec.jalnoren.packmanager.fileinfo.PackDownloadFileInfo;

public class PackDownloadFileNetInfo {

    /**
     * 是否可以重试
     * 1: 可以重试
     */
    public int canRetry;

    public int packageID;

    public int level;

    public String resourceTypeCode;

    public int cloudID;

    public int readCloudID;

    public PackageFileInfo packageFileInfo;

    public LangFileInfo langFileInfo;

    public int getPackType() {
        // Falls back to 0 when packageFileInfo is null, while PackageFileInfo.getPackType itself
        // falls back to 1.
        int packType = 0;
        if (packageFileInfo != null) {
            packType = packageFileInfo.getPackType();
        }
        return packType;
    }

    public PackDownloadFileInfo toDownloadSourceInfo(String packName) {
        PackDownloadFileInfo downloadSourceInfo = new PackDownloadFileInfo();
        downloadSourceInfo.setPackName(packName);
        downloadSourceInfo.setPackType(getPackType());
        // Only the value 1 allows a retry; 0 or any other number gives false.
        downloadSourceInfo.setCanRetry(canRetry == 1);
        // packageFileInfo is read here without a null check, so it must be set before this method
        // is called.
        downloadSourceInfo.setPackUrl(packageFileInfo.fileUrl);
        downloadSourceInfo.setPackMD5(packageFileInfo.fileMD5);
        downloadSourceInfo.setPackFileSize(packageFileInfo.fileSize);
        downloadSourceInfo.setLevel(level);
        downloadSourceInfo.setVersionCode(packageFileInfo.verID);
        downloadSourceInfo.setSourceType(packageFileInfo.packageType);

        // Language fields are filled only when a language record exists; otherwise they keep
        // whatever PackDownloadFileInfo starts with.
        if (langFileInfo != null) {
            downloadSourceInfo.setLanguage(langFileInfo.lang);
            downloadSourceInfo.setLangUrl(langFileInfo.fileUrl);
            downloadSourceInfo.setLangMD5(langFileInfo.fileMD5);
            downloadSourceInfo.setLangFileSize(langFileInfo.fileSize);
        }
        return downloadSourceInfo;
    }

    public static class PackageFileInfo {
        public int fileID;
        public int dimensionID;//资源类型
        public int verID;
        public String fileUrl;
        public String fileMD5;
        public long fileSize;
        public int packageType;

        public int getPackType() {
            // Maps dimensionID 1 to 1, 2 to 3 and 3 to 2; any other value, e.g. 0, gives 1.
            int packType = 1;
            if (dimensionID == 1) packType = 1;
            else if (dimensionID == 2) packType = 3;
            else if (dimensionID == 3) packType = 2;
            return packType;
        }
    }

    public static class LangFileInfo {//语言包信息"
        public int langFileID;//语言包ID"
        public String lang;//语种"
        public String fileUrl;//文件Url"
        public String fileMD5;//文件MD5"
        public long fileSize;//文件大小"
    }
}

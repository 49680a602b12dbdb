/*
 * Result of a package file query for one package. The top level carries the identifiers and the
 * forced-update flag, plus two nested descriptions: the package archive and the language archive.
 * Each description has its MD5, its size and a list of download URLs tagged with a cloud ID. The
 * toString overrides chain, so printing the top bean also prints the nested file info, language
 * info and URL entries.
 */
package com.jalnoren.gamecore.bean.resp;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class PackageFileResultBean {

    public int packageID;
    public int isForcedUpdate;//是否强制升级  0:不强制 1:强制
    /**
     * Keeps uppercase "X2" unless the response sets it, while both requests send lowercase "x2".
     */
    public String resourceTypeCode = "X2";
    /*游戏别名*/
    public String packageIdent;
    public PackageFileInfo packageFileInfo;
    public LangFileInfo langFileInfo;


    @Override
    public String toString() {
        return "PackageFileResultBean{" +
                "packageID=" + packageID +
                ", isForcedUpdate=" + isForcedUpdate +
                ", resourceTypeCode='" + resourceTypeCode + '\'' +
                ", packageIdent='" + packageIdent + '\'' +
                ", packageFileInfo=" + packageFileInfo +
                ", langFileInfo=" + langFileInfo +
                '}';
    }

    @Keep
    public static class PackageFileInfo {

        public int fileID;
        /**
         * One file can have several URL entries, each pairing a URL with a cloud ID.
         */
        public List<FileUrlData> fileUrlData;
        public String fileMD5;
        /**
         * An int, so sizes above Integer.MAX_VALUE bytes cannot be held.
         */
        public int fileSize;
        public int verID;
        public int dimensionID;


        @Override
        public String toString() {
            return "PackageFileInfo{" +
                    "fileID=" + fileID +
                    ", fileUrlData=" + fileUrlData +
                    ", fileMD5='" + fileMD5 + '\'' +
                    ", fileSize=" + fileSize +
                    ", verID=" + verID +
                    ", dimensionID=" + dimensionID +
                    '}';
        }
    }

    /**
     * Same shape as PackageFileInfo but with a language code in place of version and dimension
     * IDs.
     */
    @Keep
    public static class LangFileInfo {

        public int langFileID;
        public List<FileUrlData> fileUrlData;
        public String fileMD5;
        public int fileSize;
        public String lang;


        @Override
        public String toString() {
            return "LangFileInfo{" +
                    "langFileID=" + langFileID +
                    ", fileUrlData=" + fileUrlData +
                    ", fileMD5='" + fileMD5 + '\'' +
                    ", fileSize=" + fileSize +
                    ", lang='" + lang + '\'' +
                    '}';
        }
    }

    /**
     * Leaf entry printed inside the fileUrlData lists of both file descriptions.
     */
    @Keep
    public static class FileUrlData {

        public int cloudID;
        public String fileUrl;

        @Override
        public String toString() {
            return "FileUrlData{" +
                    "cloudID=" + cloudID +
                    ", fileUrl='" + fileUrl + '\'' +
                    '}';
        }
    }
}

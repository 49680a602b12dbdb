/*
 * Describes one download: its URL, type suffix, target path and the progress and error fields that
 * callers update. The constructor resolves the directory, creating it if needed, and getType
 * derives a suffix from the URL when no type is given. DownloadManager appends fileType to path to
 * locate the finished file.
 */
package com.jalnoren.color.utils.downloadutils;

import android.text.TextUtils;

import com.jalnoren.color.app.C;
import com.jalnoren.color.utils.KidsFileUtils;
import com.jalnoren.color.utils.StringUtil;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.ralbetec.android.base.util.L;

import java.io.File;

/**
 * 功能:下载信息
 */
@SuppressWarnings("All")
public class DownloadInfo {

    /**
     * 下载地址
     */
    public String url;
    /**
     * 保存地址
     */
    public String path;
    /**
     * 包名
     */
    public String packageName;
    /**
     * 下载文件类型
     */
    public String fileType;
    /**
     * 下载文件基础版本号
     */
    public int versionCode;

    /**
     * 当前下载状态
     */
    public int state = DownloadManager.STATE_UNDOWNLOAD;
    /**
     * 下载文件总大小
     */
    public long totalSize = 1;
    /**
     * 当前文件大小
     */
    public long curSize = 0;
    /**
     * 广告类型
     */
    public String adType;
    /**
     * 下载任务id
     */
    public String id;
    public int errorCode = 0;
    public String errorInfo = "";

    /**
     * 下载项目信息
     *
     * @param url       URL
     * @param path      保存地址
     * @param fileName  文件名
     * @param type      文件类型
     * @param packageId 包名
     */
    public DownloadInfo(String url, String type, String fileName, String packageId, String path) {
        this.url = url;
        packageName = packageId;
        // type must already be dotted, like .mp4, because it is compared against the
        // DownloadManager constants below; an empty type falls back to getType.
        this.fileType = TextUtils.isEmpty(type) ? getType(url) : type;
        if (TextUtils.isEmpty(path)) {
            if (DownloadManager.TYPE_MP4.equals(this.fileType)) {
                path = C.Path.MP4_PATH;
            } else if (DownloadManager.TYPE_APK.equals(this.fileType)) {
                path = C.Path.APK_PATH;
            } else if (DownloadManager.TYPE_JAR.equals(this.fileType)) {
                path = C.Path.JAR_PATH;
            } else {
                path = KidsFileUtils.getFileDir();
            }
        }
        // The trailing slash makes the file name land inside the directory, e.g. /data/video plus
        // clip gives /data/video/clip.
        if (!path.endsWith("/")) {
            path += "/";
        }
        File f = new File(path);
        L.e("dirPath === " + path);
        if (!f.exists()) {
            L.e("!f.exists() === ");
            f.mkdirs();
            L.e(" f.mkdirs() === ");
        }
        // With no file name given, the name is derived from the URL by StringUtil; if that throws,
        // fileName keeps its empty value.
        if (TextUtils.isEmpty(fileName)) {
            try {
                fileName = StringUtil.getFileNameWithOutExtension(url);
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
                L.d("url is error");
            }
        }
        // 生成文件路径
        this.path = path + fileName;
        L.e("DownloadInfo", url + "--" + this.path);
    }

    /**
     * 获取Type
     *
     * @param url URL
     * @return fileType类型
     */
    public static String getType(String url) {
        if (TextUtils.isEmpty(url)) {
            return ".temp";
        }
        int index = url.lastIndexOf(".");
        if (index >= 0) {
            String type = url.substring(index);
            // 后缀过长时视为无效类型
            if (type.length() > 4) {
                L.e("DownloadInfo", "Type error:" + url);
                type = ".temp";
            }
            return type;
        }
        return ".temp";
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    @Override
    public String toString() {
        return "DownloadInfo{" +
                "url='" + url + '\'' +
                ", path='" + path + '\'' +
                ", packageName='" + packageName + '\'' +
                ", fileType='" + fileType + '\'' +
                ", versionCode=" + versionCode +
                ", state=" + state +
                ", totalSize=" + totalSize +
                ", curSize=" + curSize +
                ", adType='" + adType + '\'' +
                ", errorCode=" + errorCode +
                '}';
    }
}

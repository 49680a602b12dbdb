/*
 * Describes a failed pack download or update: an ErrorType label, a numeric code, a message, and
 * optionally the URL and file MD5 involved. The shorter constructors chain to the four-argument
 * one, which fills the type default and normalises the message; setters let each field be changed
 * afterwards.
 */
package com.ralbetec.jalnoren.packmanager.data;

import android.text.TextUtils;

/**
 * 下载异常
 *
 */

public class PackDownloadError {

    /**
     * Each constant is the readable label itself, so errorType holds text rather than an index.
     */
    public interface ErrorType {
        String AppExist = "未下载完成退出应用";
        String UnSupport = "不支持该子包类型下载";
        String BundleError = "Bundle下载异常";
        String NetError = "无网络";
        String NetError_Pending = "无网络-等待下载";
        String DownloadTimeOut = "下载超时";
        String DownloadUrlError = "获取下载地址异常";
        String DownloadPackError = "下载资源包异常";
        String DownloadLangError = "下载语言包异常";
        String UnZipPackError = "解压资源包异常";
        String UnZipLangError = "解压语言包异常";
        String InstallError = "解压完安装异常";
        String CodeError = "代码异常";
        String UpdateFailed = "子包更新异常";
        String UNKnown = "未知异常";
    }

    String errorType;
    int errorCode;
    String errorMsg;
    int step;
    String url;
    String fileMD5;

    public PackDownloadError(String errorType, int errorCode, String errorMsg, String url) {
        this.errorType = errorType;
        // A null or empty type becomes UNKnown, so the constructors never leave the type empty.
        if (TextUtils.isEmpty(errorType)) {
            this.errorType = ErrorType.UNKnown;
        }
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.url = url;

        // A message containing the free-space phrase is cut down to just that phrase, so every
        // such failure carries the same message whatever detail surrounded it.
        if (errorMsg != null) {
            if (errorMsg.contains("There is Free space less than Require space")) {
                this.errorMsg = "There is Free space less than Require space";
            }
        }
    }

    public PackDownloadError(String errorType, int errorCode, String errorMsg) {
        this(errorType, errorCode, errorMsg, null);
    }

    public PackDownloadError(String errorType, String errorMsg) {
        this(errorType, 0, errorMsg);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getErrorType() {
        return errorType;
    }

    public String getFileMD5() {
        return fileMD5;
    }

    public String getUrl() {
        return url;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public void setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

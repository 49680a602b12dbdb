/*
 * Plain mutable holder for the state of one file download, with public fields and matching getters
 * and setters. The holder has no logic of its own. Values are only stored and returned, apart from
 * toString, which formats most of the fields for logging.
 */
package com.ralbetec.jalnoren.packmanager.download;

/**
 * 各种类型文件的下载的基类
 */
public class BaseDownloadInfo {
    public String key;
    public String downloadFilePath;//下载前需要准备的文件路径
    public String rootPath;//存放解压文件的根目录
    public String url;//下载地址
    public long downloadSize;
    /**
     * A percentage, unlike downloadSize, which holds a raw amount.
     */
    public int progress;//当前下载百分比


    public int downloadType;
    public int state;//状态
    public String md5;//如果有必要需要这个，需要配置为非内存对象
    public int errorCode;//错误码
    public String errorMsg;//错误信息（一般是非网络原因，需要校验）
    /**
     * Has no getter or setter, so it is set and read through the public field directly.
     */
    public boolean forceUpdate = false;//强制更新，忽略待更新是否已经下载完毕


    public String getDownloadFilePath() {
        return downloadFilePath;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getKey() {
        return key;
    }

    public String getMd5() {
        return md5;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * 获取文件最终会存放的目录
     */
    public String getRootPath() {
        return rootPath;
    }

    public int getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }

    public void setDownloadFilePath(String downloadFilePath) {
        this.downloadFilePath = downloadFilePath;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // md5 is not included in this text, though every other field is.
        return "BaseDownloadInfo{" +
                "key='" + key + '\'' +
                ", progress=" + progress +
                ", downloadSize=" + downloadSize +
                ", state=" + state +
                ", url='" + url + '\'' +
                ", rootPath='" + rootPath + '\'' +
                ", downloadFilePath='" + downloadFilePath + '\'' +
                ", downloadType=" + downloadType +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", forceUpdate=" + forceUpdate +
                '}';
    }
}

/*
 * Carries one resource's download status as public mutable fields, with getKey and a toString that
 * prints every field for logging.
 */
package com.ralbetec.jalnoren.gameassets.base.model;

public class DynamicDownloadInfo {
    public static final String TAG = "com.ralbetec.jalnoren.gameassets.base.model.DynamicDownloadInfo";

    //资源KEY
    public String key;
    //资源URL
    public String url;
    //已下载大小
    public long downloadSize;
    //文件大小(总大小)
    public long totalSize;

    //下载进度
    public int progress;
    //下载状态
    @DynamicState
    public int state;
    //错误码
    public int errorCode;
    //错误信息
    public String errorMsg;

    //根路径
    public String rootPath;

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        // The output starts with the label DynamicProgressInfo rather than the class name. String
        // fields are quoted, so a null one prints as 'null'.
        return "DynamicProgressInfo{" +
                "key='" + key + '\'' +
                ", url='" + url + '\'' +
                ", downloadSize=" + downloadSize +
                ", totalSize=" + totalSize +
                ", progress=" + progress +
                ", state=" + state +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", rootPath='" + rootPath + '\'' +
                '}';
    }
}

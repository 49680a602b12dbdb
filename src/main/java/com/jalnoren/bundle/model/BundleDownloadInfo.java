/*
 * Holds one bundle's download status in public mutable fields with no validation; toString renders
 * every field for logging.
 */
package com.jalnoren.bundle.model;

/**
 * 可以通过 getDownloadInfo 获取
 */
public class BundleDownloadInfo {

    public static final String TAG = "com.jalnoren.bundle.model.BundleDownloadInfo";

    public String key; //唯一标识
    public String url;

    public long downloadSize; //下载大小
    public long totalSize;    //总文件大小

    /**
     * Set directly by callers; nothing here computes it from downloadSize and totalSize.
     */
    public int progress;
    /**
     * Expected to hold a BundleState constant; the IntDef lets lint flag any other int value.
     */
    @BundleState
    public int state;

    public int errorCode;     //错误码

    public String errorMsg;  //错误信息

    public String rootPath;   //存放资源的根目录，比如/sdcard/test/234354/

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        return
            "BundleDownloadInfo{" + "key='" + key + '\'' + ", url='" + url + '\'' +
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

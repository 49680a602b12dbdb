/*
 * Holds the mutable state of one download task: its key, URL and root directory, progress and byte
 * counts, a State code, error details, and a map of extra values. The extras map is created lazily
 * on the first put, so readers must allow it to be null until then.
 */
package com.jalnoren.gamecore.download;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

/**
 * Description：下载信息基类
 */
public class WorldBaseDownloadInfo {

    public String key;       // 任务的唯一标识
    public String url;       // 任务的url
    public String rootPath;  // 任务的根目录
    public int progress;     // 下载进度
    public long downloadSize; // 缓存大小
    public long totalSize;   // 文件总大小
    /**
     * Holds one of the State codes declared below.
     */
    public int state;         // 任务的状态

    public int downloadType;  // 下载类型
    public String errorMsg;    // 下载错误的消息
    public int errorCode;    // 下载的错误码
    /**
     * Null until putExtra or putExtras first runs; getExtras hands out this same map, or null.
     */
    public Map<String, Object> extras;
    public boolean forceUpdate = false;  // 是否强制刷新缓存

    /**
     * Source retention means the annotation leaves no trace at runtime and serves only as
     * source-level marking for ints that take these codes. The finished states start at 10,
     * leaving a gap after Paused at 3.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
        int Pending = 0;  //初始状态
        int Start = 1;  //开始下载（预处理）
        int Downloading = 2;  //正在下载
        int Paused = 3;  //暂停状态
        int Completed = 10;  //下载完成
        int Failed = 11;  //下载失败
    }

    public Object getExtra(String key) {
        // Returns null both when no extras were ever added and when the key is absent.
        if (extras == null) {
            return null;
        }
        return extras.get(key);
    }

    public void putExtra(String key, Object value) {
        // The first put creates the map, so later puts and getExtra calls see the same instance.
        if (extras == null) {
            extras = new HashMap<>();
        }
        extras.put(key, value);
    }

    public void putExtras(Map<String, Object> extraMap) {
        // extraMap must not be null, since HashMap.putAll rejects it; entries whose keys already
        // exist overwrite the earlier values.
        if (extras == null) {
            extras = new HashMap<>();
        }
        extras.putAll(extraMap);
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

    public Map<String, Object> getExtras() {
        return extras;
    }

    public String getKey() {
        return key;
    }

    public int getProgress() {
        return progress;
    }

    public int getState() {
        return state;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public String getUrl() {
        return url;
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

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // The text includes only key, progress, state, error message and extras; URL, root path,
        // sizes and error code are left out.
        return "WorldBaseDownloadInfo{" +
                "key='" + key + '\'' +
                ", progress=" + progress +
                ", state=" + state +
                ", errorMsg='" + errorMsg + '\'' +
                ", extras=" + extras +
                '}';
    }
}

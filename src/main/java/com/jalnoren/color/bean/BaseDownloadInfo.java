/*
 * Holds the state of one download as mutable fields (identity, file location, source URL, start
 * and finish times, byte counts, progress, state code, display data) plus a string-keyed extension
 * map. Download position, error code, error message and package name have no fields of their own.
 * Their setters write fixed keys into extMap, and their getters read those keys back, converting
 * the value and falling back to a default instead of throwing. getValue and setValue reach any key
 * of the same map, so they share storage with those four accessors.
 */
package com.jalnoren.color.bean;

import com.jalnoren.color.utils.log.KidsLogUtil;

import java.util.HashMap;
import java.util.Map;

public class BaseDownloadInfo {
    public static final String TAG = "com.jalnoren.color.bean.BaseDownloadInfo";

    protected String id;

    protected String fileName;

    protected String filePath;

    protected String url;

    protected long startTime;

    protected long finishTime;

    protected long soFarBytes;

    protected long totalBytes;

    protected int progress;

    /**
     * 参考 {@link DownloadState}
     */
    protected int downloadState;

    /**
     * 文件类型id
     */
    protected int fileTypeId;

    /**
     * icon路径
     */
    protected String iconPath;

    /**
     * 标题
     */
    protected String title;

    protected String idents;

    /**
     * 拓展数据
     */
    protected Map<String, Object> extMap = new HashMap<String, Object>();

    /**
     * 获取 downloadPos, 默认值："0"
     */
    public String getDownloadPos() {
        // The stored value is cast to String. A value of another type makes the cast throw, which
        // is caught and leaves "0". A missing key, a null value or a blank string such as "  "
        // also yields "0". A non-blank value comes back untrimmed, so " 12 " returns " 12 ".
        Object obj = extMap.get("downloadPos");
        String res = "0";
        try {
            if (obj != null) {
                res = (String) obj;
            }
        } catch (Exception e) {
            res = "0";
        }
        if (!res.trim().equals("")) {
            return res;
        }

        return "0";
    }

    /**
     * 获取错误码
     * @return 错误码
     */
    public int getErrorCode() {
        // Parsing goes through toString, so both the String written by setErrorCode and an Integer
        // put in by setValue are accepted. A missing key or text that is not a whole number, such
        // as "E1", gives 0, so 0 also stands for unset.
        Object obj = extMap.get("errorCode");
        if (obj == null) {
            return 0;
        }

        int errorCode = 0;
        try {
            errorCode = Integer.valueOf(obj.toString());
        } catch (Exception e) {

        }

        return errorCode;
    }

    /**
     * 获取错误信息
     * @return 错误信息
     */
    public String getErrorMessage() {
        // A missing key, a stored null or a value that is not a String all return an empty string
        // rather than null.
        Object obj = extMap.get("errorMessage");
        if (obj == null) {
            return "";
        }

        String errorMessage = "";
        try {
            errorMessage = (String) obj;
        } catch (Exception e) {

        }

        return errorMessage;
    }

    /**
     * 获取package name
     * @return package name
     */
    public String getPackageName() {
        // Unlike getErrorMessage, a missing key or a non-String value gives null here, so callers
        // must null-check the result.
        Object obj = extMap.get("packageName");
        if (obj == null) {
            return null;
        }

        String packageName = null;
        try {
            packageName = (String) obj;
        } catch (Exception e) {

        }

        return packageName;
    }

    public <T> T getValue(String key, Class<T> type) {
        try {
            // Class.cast throws ClassCastException on a type mismatch; the exception is logged and
            // null is returned, the same as for a missing key. getValue("errorCode",
            // Integer.class) returns null because setErrorCode stores a String, and a primitive
            // class such as int.class never matches a stored value.
            Object obj = extMap.get(key);
            // 判断对象是否为空
            if (obj == null) {
                return null;
            }

            return type.cast(obj);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        return null;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getFileTypeId() {
        return fileTypeId;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getId() {
        return id;
    }

    public String getIdents() {
        return idents;
    }

    public int getProgress() {
        return progress;
    }

    public long getSoFarBytes() {
        return soFarBytes;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public String getUrl() {
        return url;
    }

    public void setDownloadPos(String downloadPos) {
        extMap.put("downloadPos", downloadPos);
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setErrorCode(int errorCode) {
        // The code is stored as its decimal text, so 404 becomes "404", which getErrorCode parses
        // back.
        extMap.put("errorCode", "" + errorCode);
    }

    public void setErrorMessage(String errorMessage) {
        extMap.put("errorMessage", errorMessage);
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileTypeId(int fileTypeId) {
        this.fileTypeId = fileTypeId;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdents(String idents) {
        this.idents = idents;
    }

    public void setPackageName(String packageName) {
        extMap.put("packageName", packageName);
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSoFarBytes(long soFarBytes) {
        this.soFarBytes = soFarBytes;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setValue(String key, Object value) {
        // Any key may be overwritten, including the four fixed ones; putting an Integer under
        // "downloadPos" makes getDownloadPos fall back to "0".
        extMap.put(key, value);
    }

    @Override
    public String toString() {
        return "BaseDownloadInfo{" +
                "id='" + id + '\'' +
                ", fileName='" + fileName + '\'' +
                ", filePath='" + filePath + '\'' +
                ", url='" + url + '\'' +
                ", startTime=" + startTime +
                ", finishTime=" + finishTime +
                ", soFarBytes=" + soFarBytes +
                ", totalBytes=" + totalBytes +
                ", progress=" + progress +
                ", downloadState=" + downloadState +
                ", fileTypeId=" + fileTypeId +
                ", iconPath='" + iconPath + '\'' +
                ", title='" + title + '\'' +
                ", extMap=" + extMap +
                '}';
    }
}

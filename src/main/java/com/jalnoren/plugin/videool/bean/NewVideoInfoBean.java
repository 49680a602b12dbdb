/*
 * Plain holder for one playable source: language, level, retry flag, play URL, cloud id, head and
 * end durations, file size and file and bit types. It carries no serialization annotations or
 * @Keep, so any reflection-based mapping must match these field names exactly as written,
 * including cloudID's capitalisation.
 */
package com.jalnoren.plugin.videool.bean;

public class NewVideoInfoBean {
    private String lang;
    private int level;
    /**
     * Kept as an int rather than a boolean, so callers compare it with numeric values.
     */
    private int canRetry;
    private String playUrl;
    private int cloudID;
    /**
     * headDuration and endDuration are plain ints; their unit is not fixed here.
     */
    private int headDuration;
    private int endDuration;
    /**
     * The only size field, and it is a String, not a number.
     */
    private String fileSize;
    private int fileType;
    /**
     * bitType and fileType are unannotated int codes with no constants defined in this class.
     */
    private int bitType;

    public int getBitType() {
        return bitType;
    }

    public int getCanRetry() {
        return canRetry;
    }

    public int getCloudID() {
        return cloudID;
    }

    public int getEndDuration() {
        return endDuration;
    }

    public String getFileSize() {
        return fileSize;
    }

    public int getFileType() {
        return fileType;
    }

    public int getHeadDuration() {
        return headDuration;
    }

    public String getLang() {
        return lang;
    }

    public int getLevel() {
        return level;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setBitType(int bitType) {
        this.bitType = bitType;
    }

    public void setCanRetry(int canRetry) {
        this.canRetry = canRetry;
    }

    public void setCloudID(int cloudID) {
        this.cloudID = cloudID;
    }

    public void setEndDuration(int endDuration) {
        this.endDuration = endDuration;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setHeadDuration(int headDuration) {
        this.headDuration = headDuration;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

}

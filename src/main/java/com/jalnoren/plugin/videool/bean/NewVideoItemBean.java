/*
 * Plain holder for one media entry in a list: id, name, sort position, duration, tag, cover URL,
 * album id and pay flag. With no serialization annotations, any reflection-based mapping relies on
 * these exact field names.
 */
package com.jalnoren.plugin.videool.bean;

public class NewVideoItemBean {
    private int mediaID;
    private String name;
    /**
     * sortIndex is only stored; nothing here orders entries by it.
     */
    private int sortIndex;
    private int duration;
    private String tag;
    private String coverUrl;
    private int albumID;
    /**
     * isPay is an int flag, separate from the pay type constants that VideoItemBean defines.
     */
    private int isPay;
    public int getAlbumID() {
        return albumID;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getDuration() {
        return duration;
    }

    public int getIsPay() {
        return isPay;
    }

    public int getMediaID() {
        return mediaID;
    }

    public String getName() {
        return name;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public String getTag() {
        return tag;
    }

    public void setAlbumID(int albumID) {
        this.albumID = albumID;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public void setMediaID(int mediaID) {
        this.mediaID = mediaID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }


}

/*
 * Carries one entry of video play history: album and video ids, name, image, type, app key,
 * category and the time of the play. VideoPlayRecordManager builds these records, stores them as
 * JSON keyed by album id and sorts them by play time, newest first. Apart from the constructor's
 * timestamp, the class is only plain getters and setters.
 */
package com.jalnoren.gamecore.bean;

import androidx.annotation.Keep;

@Keep
public class VideoPlayRecord {


    /**
     * Used by the manager as the map key, so the history keeps only one record per album.
     */
    private int albumId;  //专辑ID
    /**
     * Matched against the parsed ids of VideoCacheBean items when records are deleted, so one id
     * removes every record that has that video.
     */
    private int videoId; //视频ID
    private String videoName; //视频名称
    private String videoImg; //视频图片
    private int videoType; //视频类型
    private String appKey; //appKey
    private String category; //分类

    /**
     * Epoch milliseconds. getVideoPlayListCache orders records by this value, largest first.
     */
    private long playTimeMillis; //播放时间


    /**
     * Stamps the current time on creation, because saveVideoPlayRecordListCache never sets the
     * play time itself.
     */
    public VideoPlayRecord() {
        setPlayTimeMillis(System.currentTimeMillis());
    }

    public int getAlbumId() {
        return albumId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getCategory() {
        return category;
    }

    public long getPlayTimeMillis() {
        return playTimeMillis;
    }

    public int getVideoId() {
        return videoId;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public String getVideoName() {
        return videoName;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPlayTimeMillis(long playTimeMillis) {
        this.playTimeMillis = playTimeMillis;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }
}

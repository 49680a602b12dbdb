/*
 * Mutable data holder for one cached video entry, as returned by getVideoCacheList and passed to
 * deleteVideoCache. The @Keep annotation tells the Android shrinker to retain the class when code
 * is minified.
 */
package com.jalnoren.service.api.video.bean;

import androidx.annotation.Keep;

@Keep
public class VideoCacheBean {
    /**
     * Numeric fields start at 0 and strings at the empty string, so getters return non-null text
     * until a setter stores null.
     */
    private long albumId = 0;
    private String videoId = "";
    private String title = "";
    private String imgUrl = "";
    private String imgPath = "";
    private long packSize = 0;
    private long useTime = 0;
    /**
     * The only boolean field; it stays false until setChecked(true) is called.
     */
    private boolean checked = false;
    private String describe = "";

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public long getPackSize() {
        return packSize;
    }

    public void setPackSize(long packSize) {
        this.packSize = packSize;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }
}

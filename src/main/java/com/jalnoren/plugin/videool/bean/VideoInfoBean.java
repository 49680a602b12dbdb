/*
 * Gson model for a video's playback info: language, level, retry flag and a list of URLs. The
 * single-URL fields are deprecated in favour of videoList, and @Keep keeps the fields intact for
 * reflection-based parsing.
 */
package com.jalnoren.plugin.videool.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class VideoInfoBean {
    private String lang;
    private int level;
    private int canRetry;
    @Deprecated
    @SerializedName(value = "standby_url")
    private String url;
    @Deprecated
    @SerializedName(value = "ali_url")
    private String aliUrl;
    /**
     * Deprecated and with no accessor, so it is only ever filled by parsing.
     */
    @Deprecated
    @SerializedName(value = "iqyid")
    private String iqyId;
    /**
     * Accepts the list under either "urlList" or "video_list"; if both appear, Gson keeps the
     * value of the one it reads last, and if neither appears the list stays null.
     */
    @SerializedName(value = "urlList", alternate = {"video_list"})
    private List<String> videoList;

    public int getCanRetry() {
        return canRetry;
    }

    public int getLevel() {
        return level;
    }

    @Deprecated
    public String getUrl() {
        return url;
    }

    @Deprecated
    public String getAliUrl() {
        return aliUrl;
    }

    public List<String> getVideoList() {
        return videoList;
    }

    public void setCanRetry(int canRetry) {
        this.canRetry = canRetry;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Deprecated
    public void setUrl(String url) {
        this.url = url;
    }

    @Deprecated
    public void setAliUrl(String aliUrl) {
        this.aliUrl = aliUrl;
    }

    public void setVideoList(List<String> videoList) {
        this.videoList = videoList;
    }
}

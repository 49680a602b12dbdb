/*
 * Gson model holding a video's two URLs, mapped from "standby_url" and "ali_url".
 */
package com.jalnoren.plugin.videool.bean;

import com.google.gson.annotations.SerializedName;

public class VideoUrlBean {
    @SerializedName(value = "standby_url")
    private String url;
    @SerializedName(value = "ali_url")
    private String aliUrl;

    public String getAliUrl() {
        return aliUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setAliUrl(String aliUrl) {
        this.aliUrl = aliUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

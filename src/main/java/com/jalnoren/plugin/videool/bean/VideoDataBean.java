/*
 * Holds one video record read from JSON by Gson: the SerializedName annotations map snake_case
 * keys such as video_id, standby_url and img_l onto the fields, while id is matched by its own
 * name. The name, both URLs and the cover image have getters but no setters, so they can be filled
 * only by deserialization or reflection. Setters exist only for id, tag and the two unlock-type
 * ints.
 */
package com.jalnoren.plugin.videool.bean;

import com.google.gson.annotations.SerializedName;

public class VideoDataBean {

    /**
     * Id
     */
    private int id;
    /**
     * 视频Id
     */
    @SerializedName("video_id")
    private int videoId;
    /**
     * 视频名称
     */
    @SerializedName("video_name")
    private String videoName;
    /**
     * 视频地址（备用）
     */
    @SerializedName("standby_url")
    private String url;
    /**
     * 视频地址（阿里）
     */
    @SerializedName("ali_url")
    private String aliUrl;
    /**
     * 封面图
     */
    @SerializedName("img_l")
    private String img;
    /**
     * 视频tag
     */
    @SerializedName("tag")
    private String tag;
    /**
     * 安卓解锁方式
     */
    @SerializedName("and_pay_type")
    private int andPayType;
    /**
     * 谷歌解锁方式
     */
    @SerializedName("google_pay_type")
    private int googlePayType;

    public String getAliUrl() {
        return aliUrl;
    }

    public int getAndPayType() {
        return andPayType;
    }

    public int getGooglePayType() {
        return googlePayType;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Returns the value read from standby_url, not ali_url, which is served by getAliUrl.
     */
    public String getUrl() {
        return url;
    }

    public int getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setAndPayType(int andPayType) {
        this.andPayType = andPayType;
    }

    public void setGooglePayType(int googlePayType) {
        this.googlePayType = googlePayType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}

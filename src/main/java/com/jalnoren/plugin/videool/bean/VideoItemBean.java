/*
 * Gson model for one video in a list: id, name, cover, tag, several pay type codes, category,
 * duration, type and ids. VideoAdapter reads the name, cover and duration for display, and
 * compares googlePayType with PAY_TYPE_CHARGE to decide whether a row is locked. Unlike the course
 * bean it has no @Keep.
 */
package com.jalnoren.plugin.videool.bean;

import com.google.gson.annotations.SerializedName;

public class VideoItemBean {
    /**
     * 免费类型
     */
    public static final int PAY_TYPE_FREE    = 1;

    /**
     * 收费类型
     */
    public static final int PAY_TYPE_CHARGE  = 3;
    @SerializedName(value = "video_id")
    private String          videoId;
    @SerializedName(value = "video_name")
    private String          videoName;
    @SerializedName(value = "img_l")
    private String          img;
    @Deprecated
    @SerializedName(value = "standby_url")
    private String          url;
    @Deprecated
    @SerializedName(value = "ali_url")
    private String          aliUrl;
    @SerializedName(value = "tag")
    private String          tag;
    @SerializedName(value = "google_pay_type")
    private int             googlePayType;
    /**
     * overseaPayType, andPayType and cnPayType are parsed and exposed but are not compared
     * anywhere in the adapter; only googlePayType feeds the lock check.
     */
    @SerializedName(value = "oversea_pay_type")
    private int             overseaPayType;
    @SerializedName(value = "and_pay_type")
    private int             andPayType;
    @SerializedName(value = "cn_pay_type")
    private int             cnPayType;
    /**
     * The field name is used as spelled, both here and in its getter and setter.
     */
    @SerializedName(value = "job_category")
    private String          jobCtegory;
    @SerializedName(value = "duration")
    private int             duration;
    @SerializedName(value = "type")
    private int             type;
    @SerializedName(value = "iqyid")
    private String          iqyId;
    private int             id;

    public String getTag() {
        return tag;
    }

    /**
     * Compared with PAY_TYPE_CHARGE in VideoAdapter.convert to decide the lock state.
     */
    public int getGooglePayType() {
        return googlePayType;
    }

    public int getOverseaPayType() {
        return overseaPayType;
    }

    public int getAndPayType() {
        return andPayType;
    }

    public int getCnPayType() {
        return cnPayType;
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }


    public String getImg() {
        return img;
    }

    @Deprecated
    public String getUrl() {
        return url;
    }

    @Deprecated
    public String getAliUrl() {
        return aliUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setGooglePayType(int googlePayType) {
        this.googlePayType = googlePayType;
    }

    public void setOverseaPayType(int overseaPayType) {
        this.overseaPayType = overseaPayType;
    }

    public void setAndPayType(int andPayType) {
        this.andPayType = andPayType;
    }

    public void setCnPayType(int cnPayType) {
        this.cnPayType = cnPayType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setId(int id) {
        this.id = id;
    }


    public void setImg(String img) {
        this.img = img;
    }

    @Deprecated
    public void setUrl(String url) {
        this.url = url;
    }

    @Deprecated
    public void setAliUrl(String aliUrl) {
        this.aliUrl = aliUrl;
    }


    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getJobCtegory() {
        return jobCtegory;
    }

    /**
     * Passed unchanged to TimeUtil.getMinutes to build the row's duration text.
     */
    public int getDuration() {
        return duration;
    }

    public void setJobCtegory(String jobCtegory) {
        this.jobCtegory = jobCtegory;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getIqyId() {
        return iqyId;
    }

    public void setIqyId(String iqyId) {
        this.iqyId = iqyId;
    }
}

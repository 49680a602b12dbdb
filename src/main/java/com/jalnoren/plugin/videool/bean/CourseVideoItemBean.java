/*
 * Gson model for one entry of a course video list. @SerializedName maps the JSON names onto fields
 * whose Java names differ, and @Keep keeps the class and its fields from being stripped or renamed
 * so reflection-based parsing still finds them.
 */
package com.jalnoren.plugin.videool.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Describe:课程视频列表bean
 */
@Keep
public class CourseVideoItemBean {
    @SerializedName(value = "dataReadID")
    private int    dataReadId;
    @SerializedName(value = "dataCode")
    private String dataCode;
    /**
     * The JSON key "markTag" fills tag.
     */
    @SerializedName(value = "markTag")
    private String tag;
    /**
     * The JSON "id" is a string and lands in videoId, not in the int id below.
     */
    @SerializedName(value = "id")
    private String videoId;
    @SerializedName(value = "title")
    private String videoName;
    @SerializedName(value = "picUrl")
    private String img;
    /**
     * The int id comes from "materialsDataID"; when the key is absent Gson leaves it at 0, and
     * being protected it is visible to subclasses.
     */
    @SerializedName(value = "materialsDataID")
    protected int    id ;

    public String getDataCode() {
        return dataCode;
    }

    public int getDataReadId() {
        return dataReadId;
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

    public String getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    public void setDataReadId(int dataReadId) {
        this.dataReadId = dataReadId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }
}

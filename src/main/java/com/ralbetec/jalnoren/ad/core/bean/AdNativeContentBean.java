/*
 * Holds the creative of one loaded ad as plain fields with getters and setters: texts, icon, image
 * urls, video and audio urls with their durations and size, click and CTA data, and app info.
 * Network ads also carry the network's own ad object, and own (direct customer) ads carry their
 * own ad data and ownPicType. BaseNativeHelper.meetNativeElement reads the icon, title,
 * description, images, hasVideo and the object to decide which native elements an ad has.
 */
package com.ralbetec.jalnoren.ad.core.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The creative of a loaded ad: texts, images, video and, for own ads, the own ad data.
 */
public class AdNativeContentBean {
    private String title;
    private String description;
    private String icon;
    /**
     * Starts as an empty list, so getImgList never returns null unless setImgList(null) is called.
     * AdNativeBean's builder only replaces it with a non-null list.
     */
    private List<String> imgList = new ArrayList<>();
    private String videoUrl;
    private String audioUrl;
    private String materialUrl;
    private int materialId;
    /** Seconds. */
    private int videoTime;
    private int audioTime;
    private int inAppH5ShowTime;
    private int videoWidth;
    private int videoHeigth;
    /**
     * Counts as having video in meetNativeElement. A non-null network object counts the same even
     * when this is false.
     */
    private boolean hasVideo;
    private boolean irregularImage;
    /** Own ads: 1 image, 2 video, 3 audio with image, 4 in-app H5. */
    private int ownPicType;
    private String invokeTypeCode;
    private String clickUrl;
    private String source;
    private String ctaText;
    private boolean downloadApp;
    /**
     * Transient, as is ownBean, so Java serialization drops the network object and the own ad
     * data; a deserialized bean has both null.
     */
    private transient Object object;
    private transient Object ownBean;
    /**
     * App details for download ads; null unless a setter fills it.
     */
    private AdNativeAppInfo appInfo;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes urls changes
     * this bean.
     */
    public List<String> getImgList() { return imgList; }
    /**
     * Stores the reference as given; passing null makes later getImgList calls return null.
     */
    public void setImgList(List<String> imgList) { this.imgList = imgList; }
    public String getVideoUrl() { return videoUrl; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
    public String getAudioUrl() { return audioUrl; }
    public void setAudioUrl(String audioUrl) { this.audioUrl = audioUrl; }
    public String getMaterialUrl() { return materialUrl; }
    public void setMaterialUrl(String materialUrl) { this.materialUrl = materialUrl; }
    public int getMaterialId() { return materialId; }
    public void setMaterialId(int materialId) { this.materialId = materialId; }
    public int getVideoTime() { return videoTime; }
    public void setVideoTime(int videoTime) { this.videoTime = videoTime; }
    public int getAudioTime() { return audioTime; }
    public void setAudioTime(int audioTime) { this.audioTime = audioTime; }
    public int getInAppH5ShowTime() { return inAppH5ShowTime; }
    public void setInAppH5ShowTime(int inAppH5ShowTime) { this.inAppH5ShowTime = inAppH5ShowTime; }
    public int getVideoWidth() { return videoWidth; }
    public void setVideoWidth(int videoWidth) { this.videoWidth = videoWidth; }
    public int getVideoHeigth() { return videoHeigth; }
    public void setVideoHeigth(int videoHeigth) { this.videoHeigth = videoHeigth; }
    public boolean isHasVideo() { return hasVideo; }
    public void setHasVideo(boolean hasVideo) { this.hasVideo = hasVideo; }
    public boolean isIrregularImage() { return irregularImage; }
    public void setIrregularImage(boolean irregularImage) { this.irregularImage = irregularImage; }
    public int getOwnPicType() { return ownPicType; }
    public void setOwnPicType(int ownPicType) { this.ownPicType = ownPicType; }
    public String getInvokeTypeCode() { return invokeTypeCode; }
    public void setInvokeTypeCode(String invokeTypeCode) { this.invokeTypeCode = invokeTypeCode; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public String getCtaText() { return ctaText; }
    public void setCtaText(String ctaText) { this.ctaText = ctaText; }
    public boolean isDownloadApp() { return downloadApp; }
    public void setDownloadApp(boolean downloadApp) { this.downloadApp = downloadApp; }
    public String getClickUrl() { return clickUrl; }
    public void setClickUrl(String clickUrl) { this.clickUrl = clickUrl; }
    /** The ad network's own native ad object. */
    public Object getObject() { return object; }
    public void setObject(Object object) { this.object = object; }
    /** Own ads: the own ad data (OwnBean). */
    public Object getOwnBean() { return ownBean; }
    public void setOwnBean(Object ownBean) { this.ownBean = ownBean; }
    public AdNativeAppInfo getAppInfo() { return appInfo; }
    public void setAppInfo(AdNativeAppInfo appInfo) { this.appInfo = appInfo; }
}

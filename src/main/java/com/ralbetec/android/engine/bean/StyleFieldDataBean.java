/*
 * Holds the field values of one styled item: names, ids, URLs, counts, flags, a nested
 * PriceInfoBean and two plain prices. Almost every accessor stores or returns its field unchanged.
 * getDuration is the exception: on each read it checks that the stored text parses as an int and
 * returns "0" otherwise. Many counts and flags are kept as strings, so callers must parse them or
 * compare them against strings.
 */
package com.ralbetec.android.engine.bean;

import android.text.TextUtils;

public class StyleFieldDataBean {

    public static final String TAG = "StyleFieldDataBean";

    private String albumName;
    private String appDescription;
    private String appID;
    private String appKey;
    private int appType;
    /**
     * audioCount and diggCount are strings, while playCount and userCount are ints. String counts
     * need parsing before arithmetic, and as text "9" sorts after "10".
     */
    private String audioCount;
    private String contentUrl;
    private String coverUrl;
    private String description;
    private String diggCount;
    private String downloadUrl;
    private String extPackageName;
    private String fileSize;
    /**
     * These three flags are strings, unlike the int flags with the same names in
     * PageData.ExitRecommBean. Test them with "1".equals(value), which also returns false when the
     * value is null.
     */
    private String hasComfirmDialog;//准备退出时，是否需要弹出二次确认框，1 - 表示需要，0 - 表示不需要
    private String isGotoDetail;//广告位点击后，是否需要评测小程序详情 1 – 表示需要，0 – 表示不需要
    private String isShowClose;//是否显示广告位的关闭按钮，1 - 表示显示，0 – 表示不显示
    private String isVerified;
    private String markTag;
    private String mediaCount; //下面字段扩展->点播专辑使用,表示视频数量
    private String orignID;
    private String packageName;
    private int playCount;
    /**
     * Its accessors are getsDiggCount and setsDiggCount, keeping the field's lowercase s. It is
     * separate from diggCount, so setting one leaves the other unchanged.
     */
    private String sDiggCount; //下面字段扩展->点播专辑使用, 显示喜点量:如: 1.2万
    /**
     * Stored as a raw long, with no unit or conversion applied here.
     */
    private long publishDate;

    private String duration;
    private String isComplete;
    /**
     * priceInfo, price and vipPrice are independent. Setting priceInfo does not change the two
     * doubles, and priceInfo may be null while the doubles default to 0.0.
     */
    private PriceInfoBean priceInfo;
    private double price;
    private double vipPrice;
    private String pagePath;
    private int userCount;
    private String subTitle;
    private int sourceType;

    /**
     * Returns the duration only if it parses as a whole number, otherwise "0".
     */
    public String getDuration() {
        // TextUtils.isEmpty is true for both null and "", so an unset duration reads as "0" rather
        // than null.
        if (TextUtils.isEmpty(duration)) {
            return "0";
        }

        try {
            // The parsed number is discarded and only decides which string is returned. So "007"
            // comes back as "007" and "+7" as "+7", since parseInt accepts both.
            Integer.parseInt(duration);
        } catch (Exception e) {
            // Every parse failure lands here. "12.5", " 42" with a leading space and "3000000000"
            // (above Integer.MAX_VALUE) all print a stack trace and yield "0", and the trace
            // repeats on every read of a bad value.
            e.printStackTrace();
            return "0";
        }

        // Only text that parseInt accepted reaches this line; for example, "125" returns "125".
        return duration;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAppDescription() {
        return appDescription;
    }

    public void setAppDescription(String appDescription) {
        this.appDescription = appDescription;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getAudioCount() {
        return audioCount;
    }

    public void setAudioCount(String audioCount) {
        this.audioCount = audioCount;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDiggCount() {
        return diggCount;
    }

    public void setDiggCount(String diggCount) {
        this.diggCount = diggCount;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getExtPackageName() {
        return extPackageName;
    }

    public void setExtPackageName(String extPackageName) {
        this.extPackageName = extPackageName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getHasComfirmDialog() {
        return hasComfirmDialog;
    }

    public void setHasComfirmDialog(String hasComfirmDialog) {
        this.hasComfirmDialog = hasComfirmDialog;
    }

    public String getIsGotoDetail() {
        return isGotoDetail;
    }

    public void setIsGotoDetail(String isGotoDetail) {
        this.isGotoDetail = isGotoDetail;
    }

    public String getIsShowClose() {
        return isShowClose;
    }

    public void setIsShowClose(String isShowClose) {
        this.isShowClose = isShowClose;
    }

    public String getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(String isVerified) {
        this.isVerified = isVerified;
    }

    public String getMarkTag() {
        return markTag;
    }

    public void setMarkTag(String markTag) {
        this.markTag = markTag;
    }

    public String getMediaCount() {
        return mediaCount;
    }

    public void setMediaCount(String mediaCount) {
        this.mediaCount = mediaCount;
    }

    public String getOrignID() {
        return orignID;
    }

    public void setOrignID(String orignID) {
        this.orignID = orignID;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public String getsDiggCount() {
        return sDiggCount;
    }

    public void setsDiggCount(String sDiggCount) {
        this.sDiggCount = sDiggCount;
    }

    public long getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(long publishDate) {
        this.publishDate = publishDate;
    }

    /**
     * Stores the text as given, even null or non-numeric. Checking happens only when getDuration
     * reads it, so bad input is never handed back through that getter.
     */
    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(String isComplete) {
        this.isComplete = isComplete;
    }

    /**
     * Returns the stored PriceInfoBean instance itself, so changes made through it are seen by
     * this bean.
     */
    public PriceInfoBean getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(PriceInfoBean priceInfo) {
        this.priceInfo = priceInfo;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(double vipPrice) {
        this.vipPrice = vipPrice;
    }

    public String getPagePath() {
        return pagePath;
    }

    public void setPagePath(String pagePath) {
        this.pagePath = pagePath;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}

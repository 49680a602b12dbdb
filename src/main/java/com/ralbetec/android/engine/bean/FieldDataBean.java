/*
 * Plain holder for extended content fields, reached through DataBean.getFieldData and extended
 * through DataBean's type parameter. The counts, file size and completion flag are kept as strings
 * exactly as set, without parsing. Only price and vipPrice are numeric.
 */
package com.ralbetec.android.engine.bean;

/**
 * 内容的扩展字段。
 */
public class FieldDataBean {

    private String albumName;
    private String audioCount;
    private String mediaCount;
    private String description;
    private String fileSize;
    /**
     * Kept as text rather than a boolean, so callers compare its string value.
     */
    private String isComplete;
    private String packageName;
    private String extPackageName;
    /**
     * Doubles defaulting to 0.0, so an unset price reads as zero.
     */
    private double price;
    private double vipPrice;
    /**
     * Nested price details, null until set and separate from price and vipPrice.
     */
    private PriceInfoBean priceInfo;

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAudioCount() {
        return audioCount;
    }

    public void setAudioCount(String audioCount) {
        this.audioCount = audioCount;
    }

    public String getMediaCount() {
        return mediaCount;
    }

    public void setMediaCount(String mediaCount) {
        this.mediaCount = mediaCount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(String isComplete) {
        this.isComplete = isComplete;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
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

    public PriceInfoBean getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(PriceInfoBean priceInfo) {
        this.priceInfo = priceInfo;
    }

    public String getExtPackageName() {
        return extPackageName;
    }

    public void setExtPackageName(String extPackageName) {
        this.extPackageName = extPackageName;
    }
}

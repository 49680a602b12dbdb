/*
 * Holds one Google store package entry: its type, store SKU, sort position and four image
 * addresses for the large and small home layouts. These are private fields reached through plain
 * getters and setters, which do no checks or conversion.
 */
package com.jalnoren.app.inithelper.config;

import androidx.annotation.Keep;

/**
 * @desc: Google 商品包配置字段
 */
@Keep
public class GooglePackageConfigBean extends BaseConfigBean {

    /**
     * 包类型
     */
    private String packageType;

    /**
     * google商店sku
     */
    private String googleSku;

    /**
     * 大图首页-背景图
     */
    private String bigBgPic;

    /**
     * 大图首页-边框图
     */
    private String bigRimPic;

    /**
     * 小图首页-背景图
     */
    private String smallBgPic;

    /**
     * 小图首页-边框图
     */
    private String smallRimPic;

    /**
     * 排序
     */
    private int sortIndex;

    /**
     * Getters return the stored references as they are, so an image address that was never set
     * comes back null.
     */
    public String getBigBgPic() {
        return bigBgPic;
    }


    public String getBigRimPic() {
        return bigRimPic;
    }


    public String getGoogleSku() {
        return googleSku;
    }


    public String getPackageType() {
        return packageType;
    }


    public String getSmallBgPic() {
        return smallBgPic;
    }


    public String getSmallRimPic() {
        return smallRimPic;
    }


    /**
     * The index is 0 when unset, so an entry with no sort value ties with one set to 0.
     */
    public int getSortIndex() {
        return sortIndex;
    }


    public void setBigBgPic(String bigBgPic) {
        this.bigBgPic = bigBgPic;
    }


    public void setBigRimPic(String bigRimPic) {
        this.bigRimPic = bigRimPic;
    }


    public void setGoogleSku(String googleSku) {
        // There is no check here, so an empty or null SKU is stored as given.
        this.googleSku = googleSku;
    }


    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }


    public void setSmallBgPic(String smallBgPic) {
        this.smallBgPic = smallBgPic;
    }


    public void setSmallRimPic(String smallRimPic) {
        this.smallRimPic = smallRimPic;
    }


    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }
}

package com.jalnoren.plugin.worldparentcenter.bean;

/**
 * 活动牌匾（插屏图片）数据
 */
public class InsertPictureBean {
    private String id;
    private int type;
    private String url;
    private String imgUrl;
    private String webpUrl;
    private String audioUrl;
    private String name;
    private int showNum;
    private boolean needVerify;
    private int packageNum;
    private int isDiscountShow;

    /**
     * @param openGameCount 已打开过的子包数
     * @return 打开的子包数是否达到配置的 packageNum
     */
    public boolean checkPackageNum(int openGameCount) {
        return openGameCount >= packageNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getWebpUrl() {
        return webpUrl;
    }

    public void setWebpUrl(String webpUrl) {
        this.webpUrl = webpUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getShowNum() {
        return showNum;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    public boolean isNeedVerify() {
        return needVerify;
    }

    public void setNeedVerify(boolean needVerify) {
        this.needVerify = needVerify;
    }

    public int getPackageNum() {
        return packageNum;
    }

    public void setPackageNum(int packageNum) {
        this.packageNum = packageNum;
    }

    public int getIsDiscountShow() {
        return isDiscountShow;
    }

    public void setIsDiscountShow(int isDiscountShow) {
        this.isDiscountShow = isDiscountShow;
    }
}

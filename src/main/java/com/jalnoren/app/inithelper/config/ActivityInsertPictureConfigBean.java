/*
 * Config for one resident activity button or insert picture, adding display assets, a target url,
 * and age and package data to BaseConfigBean's validity window. Getters and setters pass each
 * private field through unchanged. isNeedVerify decides whether reopening after a close needs a
 * parent check, first from parentCheck and then from the url.
 */
package com.jalnoren.app.inithelper.config;

import androidx.annotation.Keep;

import com.jalnoren.bean.WebProtocolBean;

/**
 * 描述：常驻按钮活动栏
 */
@Keep
public class ActivityInsertPictureConfigBean extends BaseConfigBean {

    /**
     * 活动类型
     */
    public static final int TYPE_PARENT = 1; //开头
    /**
     * The TYPE_ values 1 to 7 name the placements the type field can hold; nothing in this class
     * checks type against them.
     */
    public static final int TYPE_SUBSCRIBE_PAGE = 2; //会员页底部
    public static final int TYPE_SUBSCRIBE_FLOAT = 3; //浮窗
    public static final int TYPE_HOME = 4; //原常驻活动,现插图
    public static final int TYPE_HOME_SUBSCRIBE = 5; //会员按钮
    public static final int TYPE_SUBSCRIBE_SUCCESS = 6; //订阅成功(页头)
    public static final int TYPE_HOME_BACK = 7; //返回按钮

    private int type;
    private String name;
    private String url;
    private String imgUrl;
    private String webpUrl;
    private String audioUrl; //音频
    /**
     * Age codes are kept as a string and are not parsed in this class.
     */
    private String ageTypes;//0 不限，1学龄前 2学龄
    /**
     * Only the value 1 forces verification in isNeedVerify; any other value leaves the decision to
     * the url.
     */
    private int parentCheck; //验证
    private int id;
    private String vipPackageID;//会员套餐Id
    private int packageNum; //中间的数
    private int isDiscountShow; //是否显示折扣标志
    // 订阅展示次数(子活动)
    private int showNum;

    /**
     * 是否关闭弹窗后重新打开需要家长验证
     */
    public boolean isNeedVerify() {
        // Because parentCheck is checked first, the url is not parsed at all when it is 1.
        if (parentCheck == 1) {
            return true;
        }
        // Otherwise the answer comes wholly from the protocol data parsed out of url.
        final WebProtocolBean bean = WebProtocolBean.parse(url);
        return bean.isNeedVerify();
    }

    public String getAgeTypes() {
        return ageTypes;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIsDiscountShow() {
        return isDiscountShow;
    }

    public String getName() {
        return name;
    }

    public int getPackageNum() {
        return packageNum;
    }

    public int getParentCheck() {
        return parentCheck;
    }

    /**
     * Returned as stored; 0 when never set or absent from the config.
     */
    public int getShowNum() {
        return showNum;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getVipPackageID() {
        return vipPackageID;
    }

    public String getWebpUrl() {
        return webpUrl;
    }

    public void setAgeTypes(String ageTypes) {
        this.ageTypes = ageTypes;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsDiscountShow(int isDiscountShow) {
        this.isDiscountShow = isDiscountShow;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageNum(int packageNum) {
        this.packageNum = packageNum;
    }

    public void setParentCheck(int parentCheck) {
        this.parentCheck = parentCheck;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVipPackageID(String vipPackageID) {
        this.vipPackageID = vipPackageID;
    }

    public void setWebpUrl(String webpUrl) {
        this.webpUrl = webpUrl;
    }
}

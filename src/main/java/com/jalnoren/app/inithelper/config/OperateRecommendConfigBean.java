/*
 * Holds one home-page entry button: how many times to show it, the button type and image, and the
 * image shown. It also holds how and where the button opens, the target user type, a config id and
 * a mini-program id. All are private fields with plain getters and setters.
 */
package com.jalnoren.app.inithelper.config;

import androidx.annotation.Keep;

/**
 * 首页维度-入口配置
 */
@Keep
public class OperateRecommendConfigBean extends BaseConfigBean {

    /**
     * 展示数量
     */
    private int showNum;

    /**
     * 按钮出现类型
     */
    private int buttonType;

    /**
     * 配置标记
     */
    private String configId;

    /**
     * 打开类型
     */
    private String openType;

    /**
     * 打开地址
     */
    private String openUrl;

    /**
     * 按钮图片
     */
    private String buttonImg;

    /**
     * 展示图片
     */
    private String showImg;

    /**
     * 用户类型
     */
    private String userType;

    /**
     * 小程序id
     */
    private String wxAppID;

    /**
     * Getters return the stored values unchanged, and nothing here checks that openType agrees
     * with openUrl or wxAppID.
     */
    public String getButtonImg() {
        return buttonImg;
    }

    public int getButtonType() {
        return buttonType;
    }

    public String getConfigId() {
        return configId;
    }

    public String getOpenType() {
        return openType;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public String getShowImg() {
        return showImg;
    }

    /**
     * showNum and buttonType are ints, so they read 0 when unset, while the string fields read
     * null.
     */
    public int getShowNum() {
        return showNum;
    }

    public String getUserType() {
        return userType;
    }

    public String getWxAppID() {
        return wxAppID;
    }

    public void setButtonImg(String buttonImg) {
        this.buttonImg = buttonImg;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public void setShowImg(String showImg) {
        this.showImg = showImg;
    }

    /**
     * Setters take any value, including a negative or zero count, and leave its meaning to the
     * callers.
     */
    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setWxAppID(String wxAppID) {
        this.wxAppID = wxAppID;
    }


}

/*
 * Describes the home screen's look: day background images for phone and tablet, a day/night mode
 * code, and icons for the member, non-member, "my" and settings buttons. Only getDayImageUrl adds
 * logic, choosing between the phone and tablet images with UIUtil.isTablet. Every other getter
 * returns its stored string or int unchanged, which is null or 0 when unset.
 */
package com.jalnoren.app.inithelper.config;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.jalnoren.utils.UIUtil;
/**
 * 描述：首页背景的配置
 */
@Keep
public class IndexBgPicConfigBean extends BaseConfigBean {
    private String dayPhoneBgPic;//日间模式的背景图手机版
    private String dayPadBgPic;//日间模式背景图平板版（主要是pad 尺寸比例和手机比例差距大）
    /**
     * The code values are described only in the trailing comment; nothing in this class branches
     * on them.
     */
    private int dayNightType;//日夜类型 1.日间模式； 2日夜均同一套资源 ; 3独立日夜资源（暂时预留）
    private String vipWebpIcon;//会员按钮动态图标
    private String vipImgIcon;//会员按钮静态图标
    private String noVipWebpIcon;//非会员按钮动态图标
    private String noVipImgIcon;//非会员按钮静态图标
    private String noVipDiscountIcon;// 非会员带有折扣数字按钮资源
    private String myDefaultIcon;//我的按钮默认图标
    private String mySelectIcon;//我的按钮选择图标
    private String myGameIcon;//我的按钮内欢乐时间开启样式
    private String settingIcon;//选择年龄设置按钮图标

    /**
     * Prefers the phone image and switches to the tablet image in two cases. With phone "p" and
     * tablet "t", a phone gets "p" and a tablet gets "t". With phone "p" and no tablet image, a
     * tablet gets "p". An empty phone image returns the tablet value on any device, and that value
     * may itself be null or empty. Because of the short-circuit ||, isTablet runs only when
     * phoneUrl is non-empty.
     */
    public String getDayImageUrl(){
        String phoneUrl = getDayPhoneBgPic();
        //手机图片为空，或平板且有平板图片时，取平板图片
        if(TextUtils.isEmpty(phoneUrl) || (UIUtil.isTablet() && !TextUtils.isEmpty(getDayPadBgPic()))){
            phoneUrl = getDayPadBgPic();
        }
        return phoneUrl;
    }

    public int getDayNightType() {
        return dayNightType;
    }

    public String getDayPadBgPic() {
        return dayPadBgPic;
    }

    public String getDayPhoneBgPic() {
        return dayPhoneBgPic;
    }

    public String getMyDefaultIcon() {
        return myDefaultIcon;
    }

    public String getMyGameIcon() {
        return myGameIcon;
    }

    public String getMySelectIcon() {
        return mySelectIcon;
    }

    public String getNoVipDiscountIcon() {
        return noVipDiscountIcon;
    }

    public String getNoVipImgIcon() {
        return noVipImgIcon;
    }

    public String getNoVipWebpIcon() {
        return noVipWebpIcon;
    }

    public String getSettingIcon() {
        return settingIcon;
    }

    public String getVipImgIcon() {
        return vipImgIcon;
    }

    public String getVipWebpIcon() {
        return vipWebpIcon;
    }

    public void setDayNightType(int dayNightType) {
        this.dayNightType = dayNightType;
    }

    public void setDayPadBgPic(String dayPadBgPic) {
        this.dayPadBgPic = dayPadBgPic;
    }

    public void setDayPhoneBgPic(String dayPhoneBgPic) {
        this.dayPhoneBgPic = dayPhoneBgPic;
    }

    public void setMyDefaultIcon(String myDefaultIcon) {
        this.myDefaultIcon = myDefaultIcon;
    }

    public void setMyGameIcon(String myGameIcon) {
        this.myGameIcon = myGameIcon;
    }

    public void setMySelectIcon(String mySelectIcon) {
        this.mySelectIcon = mySelectIcon;
    }

    public void setNoVipDiscountIcon(String noVipDiscountIcon) {
        this.noVipDiscountIcon = noVipDiscountIcon;
    }

    public void setNoVipImgIcon(String noVipImgIcon) {
        this.noVipImgIcon = noVipImgIcon;
    }

    public void setNoVipWebpIcon(String noVipWebpIcon) {
        this.noVipWebpIcon = noVipWebpIcon;
    }

    public void setSettingIcon(String settingIcon) {
        this.settingIcon = settingIcon;
    }

    public void setVipImgIcon(String vipImgIcon) {
        this.vipImgIcon = vipImgIcon;
    }

    public void setVipWebpIcon(String vipWebpIcon) {
        this.vipWebpIcon = vipWebpIcon;
    }

}

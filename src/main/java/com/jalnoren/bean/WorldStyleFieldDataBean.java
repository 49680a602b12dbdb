/*
 * Holds style values layered on top of StyleFieldDataBean: colors, background and icon images,
 * sound addresses, and a few numeric and flag values. It has no logic of its own. Each private
 * field is read and written only through a get/set pair that stores or returns the value as given,
 * with no check or conversion. Unset fields keep Java defaults: strings read null, numbers read 0
 * and the boolean reads false. Callers must therefore handle null colors or URLs themselves.
 */
package com.jalnoren.bean;

import com.ralbetec.android.engine.bean.StyleFieldDataBean;

/**
 * Describe:世界的样式配置数据
 */
public class WorldStyleFieldDataBean extends StyleFieldDataBean {
    /**
     * 第一排左边的标题颜色
     */
    private String fontColor;
    /**
     * 第一排中间的推荐位名字
     */
    private String areaTitle;
    /**
     * 推荐位名字颜色
     */
    private String areaTitleFontColor;
    /**
     * 第一排位标题颜色
     */
    private String areaFontColor;
    /**
     * 区域背景颜色
     */
    private String areaBgColor;
    /**
     * 二级页背景
     */
    private String bgImageUrl;
    /**
     * 图标默认背景
     */
    private String defaultIcon;
    /**
     * 图标选中背景
     */
    private String selectIcon;
    /**
     * 名称默认背景
     */
    private String nameBgColor;
    /**
     * 名称默认字体
     */
    private String nameColor;
    /**
     * 名称选中背景
     */
    private String nameSelectBgColor;
    /**
     * 名称选中字体
     */
    private String nameSelectColor;
    /**
     * 右侧标志头部
     */
    private String headColor;
    /**
     * 右侧内容背景
     */
    private String bgColor;
    /**
     * 推荐位文案颜色
     */
    private String titleColor;
    /**
     * 头部背景
     */
    private String bigBgColor;
    /**
     * 头部背景图片
     */
    private String bigBgImageUrl;
    /**
     * 定时下线日期
     */
    private long timingOffDate;
    /**
     * 阅读数量基数
     */
    private int readCount;
    /**
     * 栏目id
     */
    private String cateCode;
    /**
     * 栏目名称
     */
    private String title;
    /**
     * 图标地址
     */
    private String logo;

    // 头部样式类型
    private String topSetType;
    // 背景音效地址
    private String bgSoundUrl;
    // 点击音效地址
    private String clickSoundUrl;
    // 平板背景图片
    private String padBgImg;
    // 手机背景图片
    private String phoneBgImg;
    // 默认webp图标
    private String defaultWebpIcon;
    /**
     * The accessors for this field are isGuide() and setGuide(boolean). Tools that go through
     * JavaBean accessors see a property named guide, while tools that read fields directly see
     * isGuide, so renaming either side can split the two views.
     */
    private boolean isGuide;
    // 形象图片
    private String figurePic;
    // 形象图片（webp）
    private String figureWebpPic;

    // 1:是 0:否
    private int isLoop;
    /**
     * Unlike isLoop, this flag is kept as a String, so its values compare as text and a missing
     * value reads as null rather than 0.
     */
    private String isAutoRecommend;
    /**
     * Stored as a raw int whose meaning is not checked here; an instance that never had it set
     * reports 0.
     */
    private int publishStatus;

    public String getAreaBgColor() {
        return areaBgColor;
    }

    public String getAreaFontColor() {
        return areaFontColor;
    }

    public String getAreaTitle() {
        return areaTitle;
    }

    public String getAreaTitleFontColor() {
        return areaTitleFontColor;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getBgImageUrl() {
        return bgImageUrl;
    }

    /**
     * Returns the background sound address as stored, or null when none was set, so code that
     * plays it needs a null check.
     */
    public String getBgSoundUrl() {
        return bgSoundUrl;
    }

    public String getBigBgColor() {
        return bigBgColor;
    }

    public String getBigBgImageUrl() {
        return bigBgImageUrl;
    }

    public String getCateCode() {
        return cateCode;
    }

    public String getClickSoundUrl() {
        return clickSoundUrl;
    }

    public String getDefaultIcon() {
        return defaultIcon;
    }

    public String getDefaultWebpIcon() {
        return defaultWebpIcon;
    }

    public String getFigurePic() {
        return figurePic;
    }

    public String getFigureWebpPic() {
        return figureWebpPic;
    }

    public String getFontColor() {
        return fontColor;
    }

    public String getHeadColor() {
        return headColor;
    }

    public String getIsAutoRecommend() {
        return isAutoRecommend;
    }

    /**
     * Per the field note, 1 means yes and 0 means no. Since 0 is also the unset default, an absent
     * value reads as no.
     */
    public int getIsLoop() {
        return isLoop;
    }

    public String getLogo() {
        return logo;
    }

    public String getNameBgColor() {
        return nameBgColor;
    }

    public String getNameColor() {
        return nameColor;
    }

    public String getNameSelectBgColor() {
        return nameSelectBgColor;
    }

    public String getNameSelectColor() {
        return nameSelectColor;
    }

    public String getPadBgImg() {
        return padBgImg;
    }

    public String getPhoneBgImg() {
        return phoneBgImg;
    }

    public int getPublishStatus() {
        return publishStatus;
    }

    /**
     * Returns the stored base count unchanged; the class adds nothing to it, so any live count
     * must be added by the caller.
     */
    public int getReadCount() {
        return readCount;
    }

    public String getSelectIcon() {
        return selectIcon;
    }

    /**
     * Returns the stored long unchanged, and the class never compares it with the current time. A
     * value of 0 is both the unset default and any explicit 0.
     */
    public long getTimingOffDate() {
        return timingOffDate;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getTopSetType() {
        return topSetType;
    }

    /**
     * Returns false until setGuide(true) is called.
     */
    public boolean isGuide() {
        return isGuide;
    }

    public void setAreaBgColor(String areaBgColor) {
        this.areaBgColor = areaBgColor;
    }

    public void setAreaFontColor(String areaFontColor) {
        this.areaFontColor = areaFontColor;
    }

    public void setAreaTitle(String areaTitle) {
        this.areaTitle = areaTitle;
    }

    public void setAreaTitleFontColor(String areaTitleFontColor) {
        this.areaTitleFontColor = areaTitleFontColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setBgImageUrl(String bgImageUrl) {
        this.bgImageUrl = bgImageUrl;
    }

    public void setBgSoundUrl(String bgSoundUrl) {
        this.bgSoundUrl = bgSoundUrl;
    }

    public void setBigBgColor(String bigBgColor) {
        this.bigBgColor = bigBgColor;
    }

    public void setBigBgImageUrl(String bigBgImageUrl) {
        this.bigBgImageUrl = bigBgImageUrl;
    }

    public void setCateCode(String cateCode) {
        this.cateCode = cateCode;
    }

    public void setClickSoundUrl(String clickSoundUrl) {
        this.clickSoundUrl = clickSoundUrl;
    }

    public void setDefaultIcon(String defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    public void setDefaultWebpIcon(String defaultWebpIcon) {
        this.defaultWebpIcon = defaultWebpIcon;
    }

    public void setFigurePic(String figurePic) {
        this.figurePic = figurePic;
    }

    public void setFigureWebpPic(String figureWebpPic) {
        this.figureWebpPic = figureWebpPic;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    /**
     * Assigns without this. because the parameter is named guide, not isGuide, so the field is not
     * shadowed.
     */
    public void setGuide(boolean guide) {
        isGuide = guide;
    }

    public void setHeadColor(String headColor) {
        this.headColor = headColor;
    }

    public void setIsAutoRecommend(String isAutoRecommend) {
        this.isAutoRecommend = isAutoRecommend;
    }

    /**
     * Accepts any int; nothing limits it to the 0 and 1 values its field note lists.
     */
    public void setIsLoop(int isLoop) {
        this.isLoop = isLoop;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setNameBgColor(String nameBgColor) {
        this.nameBgColor = nameBgColor;
    }

    public void setNameColor(String nameColor) {
        this.nameColor = nameColor;
    }

    public void setNameSelectBgColor(String nameSelectBgColor) {
        this.nameSelectBgColor = nameSelectBgColor;
    }

    public void setNameSelectColor(String nameSelectColor) {
        this.nameSelectColor = nameSelectColor;
    }

    public void setPadBgImg(String padBgImg) {
        this.padBgImg = padBgImg;
    }

    public void setPhoneBgImg(String phoneBgImg) {
        this.phoneBgImg = phoneBgImg;
    }

    /**
     * Stores any int without checking; what each status number means is decided by the code that
     * reads it.
     */
    public void setPublishStatus(int publishStatus) {
        this.publishStatus = publishStatus;
    }

    /**
     * There is no range check, so negative counts are stored as given.
     */
    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public void setSelectIcon(String selectIcon) {
        this.selectIcon = selectIcon;
    }

    /**
     * Takes a long, so a value too large for an int is held without overflow.
     */
    public void setTimingOffDate(long timingOffDate) {
        this.timingOffDate = timingOffDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    /**
     * Stored as a String code, not an enum, so any text is accepted and the reader decides how to
     * compare it.
     */
    public void setTopSetType(String topSetType) {
        this.topSetType = topSetType;
    }
}

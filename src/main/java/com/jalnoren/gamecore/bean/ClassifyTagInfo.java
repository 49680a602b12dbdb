/*
 * Holds the display data for one category tab: ids, names, icons, colors, item count, position and
 * size. Three factories fill it. createTagInfo copies from a GameClassifyBean and turns color
 * strings into ints through KidsColorUtil.parseColor. createMainPageThemeTagInfo builds on it for
 * theme entries. createLocalTagInfo makes the local "mine" tab without any bean. Colors come in
 * two forms: parsed ints such as color and nameColor, and raw strings such as bgColor, titleColor
 * and nameBgColor that are left for the consumer to parse. Fields that no factory sets, such as
 * logo, the sound urls, fontColor and selectIcon, can only be filled through setters.
 */
package com.jalnoren.gamecore.bean;

import android.text.TextUtils;

import com.jalnoren.bean.WorldStyleFieldDataBean;
import com.jalnoren.utils.KidsColorUtil;

/**
 * 功能：分类Tag Bean
 */

public class ClassifyTagInfo {

    /**
     * 是否为本地分类
     */
    private boolean isLocal = false;

    /**
     * 该item是否有内容
     */
    private boolean hasContent = true;

    /**
     * 分类id
     */
    private String id;

    /**
     * 分类标识
     */
    public String classIdent;

    /**
     * 页面类型
     */
    public String typeId;

    /**
     * 分类类型
     */
    private int type;

    /**
     * Copied from the bean as is; what its values mean is not decided here.
     */
    private int publishStatus;
    /**
     * 定时下线的时间
     */
    private long timingOffDate;

    /**
     * 分类名称
     */
    private String classifyName;

    /**
     * 分类图片地址
     */
    private String classifyImgUrl;
    /**
     * 分类item总数
     */
    private int size;

    /**
     * 当前view位置
     */
    private int startIndex;

    /**
     * 当前item的高度
     */
    private int height;

    /**
     * 当前item的宽度
     */
    private int width;

    /**
     * 背景颜色
     */
    private int color;

    /**
     * 正常状态下类型图标
     */
    private String icon_Normal;
    /**
     * The WebP form of the unselected icon, copied from getImageUnselWebp.
     */
    private String icon_Normal_Webp;

    /**
     * 选中状态下类型图标
     */
    private String icon_Selected;

    /**
     * 当前view选中时，图标
     */
    private String selectIcon;

    /**
     * 默认图标
     */
    private String defaultIcon;

    /**
     * 首页标题
     */
    private String title;
    /**
     * 首页标题色值
     */
    private String titleColor;

    /**
     * 背景色值
     */
    private String bgColor;

    /**
     * 首页头部背景图
     */
    private String bgImgUrl;

    /**
     * 头部背景图是否加载完成
     */
    private boolean isImageBgLoaded;

    /**
     * 头部标题背景色值
     */
    private String nameBgColor;

    /**
     * 头部标题字体色值
     */
    private int nameColor;

    /**
     * 头部标题选中字体色值
     */
    private int nameSelectColor;

    /**
     * 头部标题选中背景色值
     */
    private int nameSelectBgColor;

    /**
     * 头部背景色值
     */
    private int headColor;
    /*区域字体色值*/
    private int areaFontColor;

    /*大背景色*/
    private int bigBgColor;

    /*最外层框的背景色*/
    private int areaBgColor;


    /**
     * Filled from the style data's area title, not from a field of the bean itself.
     */
    private String classifyImgName;

    /**
     * 头部展示类型
     */
    private int headerShow;

    /**
     * The theme and course images are set only by createMainPageThemeTagInfo or by setters.
     */
    private String themeImg;

    private String themeImg_Gif;

    private String courseImg_Gif;
    private String courseImg;

    /**
     * Copied from the style data; it stays null when the bean has no style data.
     */
    private String topSetType;

    /**
     * From logo through bigBgImageUrl, no factory assigns these fields.
     */
    private String logo;

    private String bgUrl;

    private String bgSoundUrl;

    private String clickSoundUrl;

    private String fontColor;

    private String bigBgImageUrl;

    /**
     * The bean must not be null. id is read straight from the bean's field while the other values
     * go through getters, and width comes from the caller. Example: a bean with color "" and no
     * style data gives color 0xff0badfa, 0 for every style int and null for nameBgColor and
     * topSetType.
     */
    public static ClassifyTagInfo createTagInfo(GameClassifyBean gameClassifyBean, int startIndex, int size, int width) {
        ClassifyTagInfo info = new ClassifyTagInfo();
        info.id = gameClassifyBean.id;
        info.classifyName = gameClassifyBean.getName();
        info.classifyImgUrl = gameClassifyBean.getClassifyImgUrl();
        info.size = size;
        info.startIndex = startIndex;
        info.height = gameClassifyBean.getHeight();
        info.classIdent = gameClassifyBean.getClass_ident();
        info.icon_Normal = gameClassifyBean.getImageUnsel();
        info.icon_Normal_Webp = gameClassifyBean.getImageUnselWebp();
        info.icon_Selected = gameClassifyBean.getImageSel();
        info.setHeaderShow(gameClassifyBean.getHeaderShow());
        info.bgImgUrl = gameClassifyBean.getBgImageUrl();
        info.width = width;
        info.title = gameClassifyBean.getTitle();
        info.titleColor = gameClassifyBean.getTitleColor();
        info.bgColor = gameClassifyBean.getBgColor();
        info.setTimingOffDate(gameClassifyBean.getTimingOffDate());
        // An empty or null color string skips parsing and uses the fallback constant instead.
        if (!TextUtils.isEmpty(gameClassifyBean.getColor())) {
            info.color = KidsColorUtil.parseColor(gameClassifyBean.getColor());
        } else {
            info.color = 0xff0badfa;
        }
        info.setPublishStatus(gameClassifyBean.getPublishStatus());
        info.setType(gameClassifyBean.getType());

        // When the style data is null, all style-derived ints keep 0 and all style strings keep
        // null.
        WorldStyleFieldDataBean fieldDataBean = gameClassifyBean.getStyleFieldDataBean();
        if (fieldDataBean != null) {
            if (!TextUtils.isEmpty(fieldDataBean.getNameBgColor())) {
                info.setNameBgColor(fieldDataBean.getNameBgColor());
            }
            // These four are parsed without an emptiness check, so for a missing entry the stored
            // value is whatever KidsColorUtil.parseColor returns for that input.
            info.setNameColor(KidsColorUtil.parseColor(fieldDataBean.getNameColor()));
            info.setNameSelectColor(KidsColorUtil.parseColor(fieldDataBean.getNameSelectColor()));
            info.setNameSelectBgColor(KidsColorUtil.parseColor(fieldDataBean.getNameSelectBgColor()));
            info.setHeadColor(KidsColorUtil.parseColor(fieldDataBean.getHeadColor()));

            info.setAreaFontColor(KidsColorUtil.parseColor(fieldDataBean.getAreaFontColor()));
            // Only non-empty strings are parsed, so bigBgColor and areaBgColor stay 0 when the
            // style leaves them out.
            if (!TextUtils.isEmpty(fieldDataBean.getBigBgColor())) {
                info.setBigBgColor(KidsColorUtil.parseColor(fieldDataBean.getBigBgColor()));
            }
            if (!TextUtils.isEmpty(fieldDataBean.getAreaBgColor())) {
                info.setAreaBgColor(KidsColorUtil.parseColor(fieldDataBean.getAreaBgColor()));
            }
            info.setClassifyImgName(fieldDataBean.getAreaTitle());

            info.setTopSetType(fieldDataBean.getTopSetType());
        }

        return info;
    }

    /**
     * 创建本地分类
     */
    public static ClassifyTagInfo createLocalTagInfo(String name, int size) {
        // Builds a tab with no bean: id "0", classIdent "mine" and headerShow 3. Height, width,
        // type, icons and style colors keep their default 0 or null.
        ClassifyTagInfo info = new ClassifyTagInfo();
        info.id = "0";
        info.classifyName = name;
        info.size = size;
        info.startIndex = 0;
        info.color = 0xff0eaffb;
        info.isLocal = true;
        info.classIdent = "mine";
        info.setHeaderShow(3);
        return info;
    }

    public static ClassifyTagInfo createMainPageThemeTagInfo(GameClassifyBean bean, int startIndex) {
        // Always passes size 1 and width 0, then adds typeId and the four theme and course image
        // urls. These are the only factory-set values for those fields.
        ClassifyTagInfo tagInfo = createTagInfo(bean, startIndex, 1, 0);
        tagInfo.typeId = bean.getTypeId();
        tagInfo.setThemeImg(bean.getThemeImg());
        tagInfo.setThemeImg_Gif(bean.getThemeImg_Gif());
        tagInfo.setCourseImg(bean.getCourseImg());
        tagInfo.setCourseImg_Gif(bean.getCourseImg_Gif());
        tagInfo.height = bean.getHeight();
        tagInfo.setType(bean.getType());
        return tagInfo;

    }

    public int getAreaBgColor() {
        return areaBgColor;
    }

    public int getAreaFontColor() {
        return areaFontColor;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getBgImgUrl() {
        return bgImgUrl;
    }

    public String getBgSoundUrl() {
        return bgSoundUrl;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public int getBigBgColor() {
        return bigBgColor;
    }

    public String getBigBgImageUrl() {
        return bigBgImageUrl;
    }

    public String getClassIdent() {
        return classIdent;
    }

    public String getClassifyImgName() {
        return classifyImgName;
    }

    public String getClassifyImgUrl() {
        return classifyImgUrl;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public String getClickSoundUrl() {
        return clickSoundUrl;
    }

    public int getColor() {
        return color;
    }

    public String getCourseImg() {
        return courseImg;
    }

    public String getCourseImg_Gif() {
        return courseImg_Gif;
    }

    public String getDefaultIcon() {
        return defaultIcon;
    }

    public String getFontColor() {
        return fontColor;
    }

    public int getHeadColor() {
        return headColor;
    }

    public int getHeaderShow() {
        return headerShow;
    }

    public int getHeight() {
        return height;
    }

    public String getIcon_Normal() {
        return icon_Normal;
    }

    public String getIcon_Normal_Webp() {
        return icon_Normal_Webp;
    }

    public String getIcon_Selected() {
        return icon_Selected;
    }

    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getNameBgColor() {
        return nameBgColor;
    }

    public int getNameColor() {
        return nameColor;
    }

    public int getNameSelectBgColor() {
        return nameSelectBgColor;
    }

    public int getNameSelectColor() {
        return nameSelectColor;
    }

    public int getPublishStatus() {
        return publishStatus;
    }

    public String getSelectIcon() {
        return selectIcon;
    }

    public int getSize() {
        return size;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public String getThemeImg() {
        return themeImg;
    }

    public String getThemeImg_Gif() {
        return themeImg_Gif;
    }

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

    public int getType() {
        return type;
    }

    public String getTypeId() {
        return typeId;
    }

    public int getWidth() {
        return width;
    }

    public boolean isHasContent() {
        return hasContent;
    }

    /**
     * False by default, and changed only by setImageBgLoaded.
     */
    public boolean isImageBgLoaded() {
        return isImageBgLoaded;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setAreaBgColor(int areaBgColor) {
        this.areaBgColor = areaBgColor;
    }

    public void setAreaFontColor(int areaFontColor) {
        this.areaFontColor = areaFontColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setBgImgUrl(String bgImgUrl) {
        this.bgImgUrl = bgImgUrl;
    }

    public void setBgSoundUrl(String bgSoundUrl) {
        this.bgSoundUrl = bgSoundUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public void setBigBgColor(int bigBgColor) {
        this.bigBgColor = bigBgColor;
    }

    public void setBigBgImageUrl(String bigBgImageUrl) {
        this.bigBgImageUrl = bigBgImageUrl;
    }

    public void setClassIdent(String classIdent) {
        this.classIdent = classIdent;
    }

    public void setClassifyImgName(String classifyImgName) {
        this.classifyImgName = classifyImgName;
    }

    public void setClassifyImgUrl(String classifyImgUrl) {
        this.classifyImgUrl = classifyImgUrl;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public void setClickSoundUrl(String clickSoundUrl) {
        this.clickSoundUrl = clickSoundUrl;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCourseImg(String courseImg) {
        this.courseImg = courseImg;
    }

    public void setCourseImg_Gif(String courseImg_Gif) {
        this.courseImg_Gif = courseImg_Gif;
    }

    public void setDefaultIcon(String defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public void setHasContent(boolean hasContent) {
        this.hasContent = hasContent;
    }

    public void setHeadColor(int headColor) {
        this.headColor = headColor;
    }

    public void setHeaderShow(int headerShow) {
        this.headerShow = headerShow;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIcon_Normal(String icon_Normal) {
        this.icon_Normal = icon_Normal;
    }

    public void setIcon_Normal_Webp(String icon_Normal_Webp) {
        this.icon_Normal_Webp = icon_Normal_Webp;
    }

    public void setIcon_Selected(String icon_Selected) {
        this.icon_Selected = icon_Selected;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageBgLoaded(boolean imageBgLoaded) {
        isImageBgLoaded = imageBgLoaded;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setNameBgColor(String nameBgColor) {
        this.nameBgColor = nameBgColor;
    }

    public void setNameColor(int nameColor) {
        this.nameColor = nameColor;
    }

    public void setNameSelectBgColor(int nameSelectBgColor) {
        this.nameSelectBgColor = nameSelectBgColor;
    }

    public void setNameSelectColor(int nameSelectColor) {
        this.nameSelectColor = nameSelectColor;
    }

    public void setPublishStatus(int publishStatus) {
        this.publishStatus = publishStatus;
    }

    public void setSelectIcon(String selectIcon) {
        this.selectIcon = selectIcon;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setThemeImg(String themeImg) {
        this.themeImg = themeImg;
    }

    public void setThemeImg_Gif(String themeImg_Gif) {
        this.themeImg_Gif = themeImg_Gif;
    }

    public void setTimingOffDate(long timingOffDate) {
        this.timingOffDate = timingOffDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public void setTopSetType(String topSetType) {
        this.topSetType = topSetType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}

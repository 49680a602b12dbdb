/*
 * Describes one zone as read from JSON by Gson: its colors, images and sounds, a type code, and
 * the ordered GameAndVideoBean entries it shows. The content list is a CopyOnWriteArrayList that
 * setContent refills in place, so a reference taken from getContent sees later refills.
 * getImageSel, getImageUnsel and getImageUnselWebp turn "http:" into "https:" and store it back,
 * while getClassifyImgUrl changes only its local copy. getClassifyImgUrl and getBgUrl choose
 * between two stored URLs by app variant or screen ratio, and Type and HeaderShow hold the int
 * codes for type and headerShow in source only.
 */
package com.jalnoren.gamecore.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jalnoren.bean.WorldStyleFieldDataBean;
import com.jalnoren.utils.KidsUIUtil;
import com.jalnoren.color.utils.ColoringProjectUtil;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 专区数据，包括专区属性和专区游戏
 */
public class GameClassifyBean {
    @SerializedName("height")
    private int height;

    /**
     * 各个专区的主要Color颜色,未知可为"#FF9437"
     */
    private String color;

    /**
     * 各个专区标题的Color颜色,未知可为"#FF9437"
     */
    private String titleColor;

    private String title;

    /**
     * 各个专区的图片选中态，未知可为空
     */
    @SerializedName("image_sel")
    private String imageSel;

    /**
     * 各个专区的图片非选中态
     */
    @SerializedName("image_unsel")
    private String imageUnsel;

    /**
     * No annotation, so Gson fills it only from a key named imageUnselWebp.
     */
    private String imageUnselWebp;

    /**
     * id类型 -1topic（专区id）,否则是专区的id（父专区将id定为-1）
     */
    public String id;

    /**
     * 当为主专区的时候并且是专区或者推荐专区该字段有值,topic传“-1"
     */
    @SerializedName("type_id")
    private String typeId;

    /**
     * 专区名称
     */
    private String name;

    /**
     * getBgUrl picks between this and ipad_img; see that method for the rule.
     */
    private String phone_img;
    private String ipad_img;


    /**
     * type
     * 1 首页 主专区
     * 2 专区
     * 3 专区下面横滑专区
     * 4 单专区
     * 5 无图标专区
     * 6 直播专区,历史专区
     */
    private int type;

    /**
     * 专区类型2
     * 0 无展示
     * 1 展示文本
     */
    private int headerShow;

    /**
     * 经过排序的要显示的游戏
     */
    private CopyOnWriteArrayList<GameAndVideoBean> content;

    @SerializedName("classify_img")
    private String classifyImgUrl;

    private String class_ident;

    /**
     * 配合main专区中，专区属于哪个专区
     */
    @SerializedName("course_ident")
    private String courseIdent;


    /**
     * isMine compares class_ident with this value exactly.
     */
    public static final String TAG_MINE = "mine";
    public static final String TAG_NEW = "new";
    /**
     * 专区对应课程的图片
     */
    @SerializedName("course_img")
    private String themeImg;//静态图

    @SerializedName("new_course_img")
    private String themeImg_Gif;//动态动图

    /**
     * Public and mutable with no accessor; toString prints it.
     */
    public boolean isChoose;

    /**
     * cn_classifyImgUrl国内包的弹窗轮播图
     */
    @SerializedName("cn_classify_img")
    private String cn_classifyImgUrl;
    /**
     * 国内独有的字段，表示专区左下角的logo信息
     */
    private String logo;

    /**
     * isGuide() and setIsGuide work on this boolean only; the is_guide value Gson reads lands in
     * isGuideNum and does not change it.
     */
    private boolean isGuide;

    @SerializedName("is_guide")
    private int isGuideNum;

    /**
     * 循环顶动画次数（服务器下发）
     */
    private int loopCount;

    /**
     * 专区的相关参数
     */
    private WorldStyleFieldDataBean styleFieldDataBean;

    /**
     * 控制Recommend中间位置是否显示Loop图，有可能会出现IP专区将内容固定在两个的情况
     */
    private boolean isLoop;

    /**
     * 倒计时结束的时间戳
     */
    private long timingOffDate;

    /**
     * 专区背景色: #ffffff
     */
    private String bgColor;

    /**
     * 专区背景图: http://xxx/xxxxxxxx.jpg
     */
    private String bgImageUrl;

    /**
     * 专区背景音频: http://xxx/xxxxxxxx.mp3
     */
    private String bgSoundUrl;

    /**
     * 专区开放时间戳
     */
    private long publishDate;

    /**
     * 专区开放状态
     */
    private int publishStatus;

    private String clickSoundUrl;

    /**
     * 是否为轮播图,功能属性
     */
    public boolean isLoop() {
        return isLoop;
    }

    public void setLoop(boolean loop) {
        isLoop = loop;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public int getLoopCount() {
        return loopCount;
    }

    /**
     * Leaves every field at its default, so content stays null until setContent runs.
     */
    public GameClassifyBean() {
    }

    public boolean isGuide() {
        return isGuide;
    }

    public void setIsGuide(boolean guide) {
        isGuide = guide;
    }

    /**
     * True only when type is 9, Type.Recommend.
     */
    public boolean isRecommend(){
        return type == Type.Recommend;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getClass_ident() {
        return class_ident;
    }

    public void setClass_ident(String class_ident) {
        this.class_ident = class_ident;
    }

    public boolean isImageLoaded;//标记专区的选中转态的图片是否加载成功

    /**
     * Public and set by callers; with no annotation, Gson fills it only from a key named width.
     */
    public int width;

    public String getImageSel() {
        if (!TextUtils.isEmpty(imageSel) && imageSel.startsWith("http:")) {
            imageSel = imageSel.replace("http:", "https:");
        }
        return imageSel;
    }

    public void setImageSel(String imageSel) {
        this.imageSel = imageSel;
    }

    public String getImageUnsel() {
        if (!TextUtils.isEmpty(imageUnsel) && imageUnsel.startsWith("http:")) {
            imageUnsel = imageUnsel.replace("http:", "https:");
        }
        return imageUnsel;
    }

    public void setImageUnsel(String imageUnsel) {
        this.imageUnsel = imageUnsel;
    }

    /**
     * Null or empty class_ident yields false; otherwise the match with "mine" is exact and
     * case-sensitive, so "Mine" yields false.
     */
    public boolean isMine(){
        if (TextUtils.isEmpty(class_ident)){
            return false;
        }
        return class_ident.equals(TAG_MINE);
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }


    /**
     * Creates the list on first call even when games is null. A null games keeps the current
     * entries, while an empty list clears them: with content [a, b], setContent(null) leaves [a,
     * b] and setContent(emptyList) leaves []. Only element references are copied in, so later
     * edits to the games list do not reach content, but the beans themselves are shared.
     */
    public void setContent(List<GameAndVideoBean> games) {
        if(content==null){
            content =new CopyOnWriteArrayList<>();
        }
        if (games == null){
            return;
        }
        if (!content.isEmpty()){
            content.clear();
        }
        content.addAll(games);
    }

    /**
     * Null until setContent runs or JSON fills the field; the returned list is the live one, so
     * writes to it change this zone, and its iterators read a snapshot while others write.
     */
    @Nullable
    public CopyOnWriteArrayList<GameAndVideoBean> getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setClassifyImgUrl(String classifyImgUrl) {
        this.classifyImgUrl = classifyImgUrl;
    }

    public String getClassifyImgUrl() {
        // International builds use classifyImgUrl, others cn_classifyImgUrl; the rewrite below
        // touches only the local copy, so both fields keep their stored scheme.
        String classifyImgUrl = ColoringProjectUtil.isInternationalApp() ? this.classifyImgUrl : cn_classifyImgUrl;
        if (!TextUtils.isEmpty(classifyImgUrl) && classifyImgUrl.startsWith("http:")) {
            classifyImgUrl = classifyImgUrl.replace("http:", "https:");
        }
        return classifyImgUrl;
    }

    /**
     * Only getClassifyImgUrl reads this, and only when ColoringProjectUtil.isInternationalApp() is
     * false.
     */
    public void setCn_classifyImgUrl(String cn_classifyImgUrl) {
        this.cn_classifyImgUrl = cn_classifyImgUrl;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getImageUnselWebp() {
        if (!TextUtils.isEmpty(imageUnselWebp) && imageUnselWebp.startsWith("http:")) {
            imageUnselWebp = imageUnselWebp.replace("http:", "https:");
        }
        return imageUnselWebp;
    }

    public void setImageUnselWebp(String imageUnselWebp) {
        this.imageUnselWebp = imageUnselWebp;
    }

    public String getThemeImg() {
        return themeImg;
    }

    public void setThemeImg(String themeImg) {
        this.themeImg = themeImg;
    }

    public String getThemeImg_Gif() {
        return themeImg_Gif;
    }

    public void setThemeImg_Gif(String themeImg_Gif) {
        this.themeImg_Gif = themeImg_Gif;
    }

    public WorldStyleFieldDataBean getStyleFieldDataBean() {
        return styleFieldDataBean;
    }

    public void setStyleFieldDataBean(WorldStyleFieldDataBean styleFieldDataBean) {
        this.styleFieldDataBean = styleFieldDataBean;
    }

    public int getHeaderShow() {
        return headerShow;
    }

    public void setHeaderShow(int headerShow) {
        this.headerShow = headerShow;
    }

    public int getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(int publishStatus) {
        this.publishStatus = publishStatus;
    }

    public long getTimingOffDate() {
        return timingOffDate;
    }

    public void setTimingOffDate(long timingOffDate) {
        this.timingOffDate = timingOffDate;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public void setBgImageUrl(String bgImageUrl) {
        this.bgImageUrl = bgImageUrl;
    }

    public String getBgSoundUrl() {
        return bgSoundUrl;
    }

    public void setBgSoundUrl(String bgSoundUrl) {
        this.bgSoundUrl = bgSoundUrl;
    }

    public String getPhone_img() {
        return phone_img;
    }

    public void setPhone_img(String phone_img) {
        this.phone_img = phone_img;
    }

    public String getIpad_img() {
        return ipad_img;
    }

    public void setIpad_img(String ipad_img) {
        this.ipad_img = ipad_img;
    }

    /**
     * Starts from phone_img and switches to ipad_img only when ipad_img is non-empty and either
     * phone_img is empty or the ratio from KidsUIUtil.getPhoneConf() is below 1.6. E.g. with phone
     * "p" and ipad "i", ratio 1.5 gives "i" and 2.0 gives "p"; with ipad empty the result is
     * phone_img even if that is null.
     */
    public String getBgUrl() {
        String bgUrl = phone_img;
        if(!TextUtils.isEmpty(ipad_img) && (TextUtils.isEmpty(bgUrl) || KidsUIUtil.getPhoneConf().getRatio() < 1.6)){
            bgUrl = ipad_img;
        }
        return bgUrl;
    }

    /**
     * Alias of getThemeImg: both read themeImg, and setCourseImg overwrites the same field as
     * setThemeImg.
     */
    public String getCourseImg() {
        return themeImg;
    }

    public void setCourseImg(String courseImg) {
        this.themeImg = courseImg;
    }

    /**
     * Alias of getThemeImg_Gif over the same themeImg_Gif field.
     */
    public String getCourseImg_Gif() {
        return themeImg_Gif;
    }

    public void setCourseImg_Gif(String courseImg_Gif) {
        this.themeImg_Gif = courseImg_Gif;
    }

    public String getCourseIdent() {
        return courseIdent;
    }

    public void setCourseIdent(String courseIdent) {
        this.courseIdent = courseIdent;
    }

    public long getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(long publishDate) {
        this.publishDate = publishDate;
    }

    public String getClickSoundUrl() {
        return clickSoundUrl;
    }

    public void setClickSoundUrl(String clickSoundUrl) {
        this.clickSoundUrl = clickSoundUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    /**
     * type
     * 1首页主专区，2 专区，3专区下面横滑专区，4单专区，5无图标专区,6直播专区
     *
     * @see GameClassifyBean.Type
     */
    @Retention(value = RetentionPolicy.SOURCE)
    public @interface Type {
        //首页主专区
        int Main = 1;
        //专区
        int Theme = 2;
        //专区下面横滑专区
        int Course = 3;
        //单专区
        int SingleTheme = 4;
        //无图标专区
        int Normal = 5;
        //直播专区
        int NewLive = 6;
        //新视频专区
        int VideoArea = 7;
        //IP专区
        int IP =8;
        //推荐专区
        int Recommend = 9;
        //限免专区
        int LimitFree = 10;
        //滚动两周的专区样式
        int Scroll = 11;
        //点读图书三宫格的专区样式
        int Theme3 = 12;
        //点读图书四宫格的专区样式
        int Theme4 = 13;
    }

    /**
     * 专区顶部额外的展示畅通，属于个性化设置项
     */
    @Retention(value = RetentionPolicy.SOURCE)
    public @interface HeaderShow {
        //无效配置
        int None = 0;
        //文本配置
        int Text = 1;
        //图片配置
        int Image = 2;
        //文本和图片配置
        int TextAndImage = 3;
    }

    /**
     * Prints raw fields: the type field under the label downloadType, both classify URLs without
     * the variant choice or https rewrite, and content through each GameAndVideoBean.toString;
     * title, titleColor, bgColor and the publish fields are left out.
     */
    @Override
    public String toString() {
        return "GameClassifyBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", classifyImgUrl='" + classifyImgUrl + '\'' +
                ", cn_classifyImgUrl='" + cn_classifyImgUrl + '\'' +
                ", class_ident='" + class_ident + '\'' +
                ", downloadType=" + type +
                ", typeId=" + typeId +
                ", courseImg='" + themeImg + '\'' +
                ", content=" + content +
                ", isChoose=" + isChoose +
                ", isImageLoaded=" + isImageLoaded +
                ", width=" + width +
                ", color='" + color + '\'' +
                ", imageSel='" + imageSel + '\'' +
                ", imageUnsel='" + imageUnsel + '\'' +
                '}';
    }

}

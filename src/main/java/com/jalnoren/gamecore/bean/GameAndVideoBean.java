/*
 * Carries one game or video entry as read from JSON by Gson, whose SerializedName keys map server
 * names such as md5_hash or recommend_type onto fields, and serves it through the NetGameInfo
 * accessors it overrides. The getters for url, logo, logoCorner, verticalImage and imgUrl turn
 * "http:" into "https:" and store the result back in the field, so reading one changes the object
 * and later toString output. getIsVip chooses between the stored flag and WorldConvertUtil by
 * stage and type. getCloneBean wraps clone so callers get either a copy or null.
 */
package com.jalnoren.gamecore.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.utils.WorldConvertUtil;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 游戏和视频的bean
 */
public class GameAndVideoBean extends NetGameInfo implements Cloneable{

    public String id;
    public String name, ident;
    private String url, logo;
    @SerializedName("md5_hash")
    public String md5Hash;

    /**
     * Read from the JSON key recommend_type, so the field name differs from the wire name;
     * getViewType returns it unchanged.
     */
    @SerializedName("recommend_type")
    public int viewType;

    /**
     * Returned by the getTag override; it is also public, so callers may write it directly as well
     * as through setTag.
     */
    public int tag;

    @SerializedName("file_size")
    public int fileSize;

    //横屏还是竖屏
    public String scene;

    //歌曲part
    public List<AudioBean> audio;

    private String description;
    //视频专辑
    @SerializedName("video_name")
    private String videoName;
    @SerializedName("video_id")
    private int videoId;

    //最小兼容版本
    private int androidMinGEVerID;

    @SerializedName("img_l")
    private String imgUrl;

    private String indexPicUrl;
    private String indexWebpUrl;

    /**
     * 专辑信息--start
     */
    @SerializedName("album_name")//专辑名称
    private String albumName;

    //专辑封面
    @SerializedName("album_img")
    private String albumImage;

    @SerializedName("need_banner")
    private String needBanner;//专区额外定义的banner位

    /**
     * Carries no SerializedName, so Gson fills it only from a JSON key spelled needInterstitial.
     */
    private String needInterstitial;

    @SerializedName("is_vip")
    private int isVip;

    //专辑总个数
    @SerializedName("album_num_total")
    private int albumSize;

    @SerializedName("album_num_now")
    private int albumIndex;

    @SerializedName("vertical_image")
    private String verticalImage;

    @SerializedName("landscape_small_image")
    private String landscapeImage;

    /**
     * Has no annotation and no https rewrite in its getter; it is filled from a key of the same
     * name or through setLandscapeImageDefault.
     */
    private String landscapeImageDefault;

    @SerializedName("new_logo")
    private String logo_gif;
    @SerializedName("new_vertical_image")
    private String verticalImage_gif;
    @SerializedName("new_landscape_small_image")
    private String landscapeImage_gif;

    //是否点读图书
    private boolean isContent = true;

    private String logoCorner;

    @SerializedName("and_pay_type")
    public int andPayType; //支付类型

    /**
     * isFilterLocalEnable treats 0 here, the default when JSON omits it, as the enabled case.
     */
    private long publishDate;

    private int publishStatus;

    private long endTime, startTime;

    private String stage;//阶段,标签

    private String packageType;//专辑类型

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * 获取阶段
     *
     * @return String
     */
    public String getStage() {
        return stage;
    }

    /**
     * 设置阶段
     *
     * @param stage 阶段
     */
    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    /**
     * 专辑信息--end
     */

    public int type = 1;//1游戏 2 视频
    public int worldModelType = 1;//模型ID
    public boolean isPlayDownLoadSound;//下载页是否播放下载音效

    private String subPackageLogo, subPackageLogoGif;

    @Override
    public int getTag() {
        return tag;
    }

    @Override
    public String getIdent() {
        return ident;
    }

    public String getUrl() {
        if (url != null && url.startsWith("http:")) {
            url = url.replace("http:", "https:");
        }
        return url;
    }

    @Override
    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getLogo() {
        if (logo != null && logo.startsWith("http:")) {
            logo = logo.replace("http:", "https:");
        }
        return logo;
    }

    /**
     * A null logoCorner falls back to getLogo, which applies the same rewrite to logo; an empty
     * string is not null and is returned as it is.
     */
    public String getLogoCorner() {
        if (logoCorner == null) {
            return getLogo();
        }
        if (logoCorner.startsWith("http:")) {
            logoCorner = logoCorner.replace("http:", "https:");
        }
        return logoCorner;
    }

    @Override
    public String getVerticalImage() {
        if (verticalImage != null && verticalImage.startsWith("http:")) {
            verticalImage = verticalImage.replace("http:", "https:");
        }
        return verticalImage;
    }

    public String getLandscapeImage_gif() {
        return landscapeImage_gif;
    }

    public String getVerticalImage_gif() {
        return verticalImage_gif;
    }

    public String getLogo_gif() {
        return logo_gif;
    }

    /**
     * Unlike getVerticalImage, this returns the stored value without the https rewrite; the gif
     * getters above likewise return raw values.
     */
    @Override
    public String getLandscapeImage() {
        return landscapeImage;
    }

    public String getLandscapeImageDefault() {
        return landscapeImageDefault;
    }

    /**
     * Returns this same instance, not a copy; use getCloneBean for a separate object.
     */
    @Override
    public GameAndVideoBean getGameAndVideoBean() {
        return this;
    }

    @Override
    @NonNull
    public Object clone() throws CloneNotSupportedException {
        // Delegates to the superclass clone; the class implements Cloneable, which Object.clone
        // requires.
        return super.clone();
    }

    @Nullable
    public GameAndVideoBean getCloneBean() {
        // Any exception from clone, including a ClassCastException, is caught and turned into
        // null, so callers must check the result.
        try {
            return (GameAndVideoBean) clone();
        }catch (Exception e){
            return null;
        }
    }

    public int getAndroidMinGEVerID() {
        return androidMinGEVerID;
    }

    @Override
    public String getScene() {
        return scene;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String getVideoName() {
        return videoName;
    }

    public int getVideoId() {
        return videoId;
    }

    public int getViewType() {
        return viewType;
    }

    @Override
    public String getImgUrl() {
        if (imgUrl != null && imgUrl.startsWith("http:")) {
            imgUrl = imgUrl.replace("http:", "https:");
        }
        return imgUrl;
    }


    public String getNeedBanner() {
        return needBanner;
    }

    public String getNeedInterstitial() {
        return needInterstitial;
    }

    public String getMd5Hash() {
        return md5Hash;
    }

    /**
     * Resolves the flag in order: a non-empty stage returns the stored isVip; otherwise type 1
     * asks WorldConvertUtil.gameIsVip with ident; any other type returns the stored isVip. E.g.
     * with stage null, type 1 and isVip 0 the result is the util's answer, while stage "s" with
     * type 1 and isVip 0 returns 0.
     */
    public int getIsVip() {
        if (!TextUtils.isEmpty(getStage())) {
            return isVip;
        }
        if (type == 1) {
            //游戏添加世界转换的功能开关
            return WorldConvertUtil.gameIsVip(ident);
        } else {
            return isVip;
        }
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getAlbumImage() {
        return albumImage;
    }

    public int getAlbumSize() {
        return albumSize;
    }

    public int getAlbumIndex() {
        return albumIndex;
    }

    public int getFileSize() {
        return fileSize;
    }

    public List<AudioBean> getAudio() {
        return audio;
    }


    public boolean hasContent() {
        return isContent;
    }

    public String getIndexPicUrl() {
        return indexPicUrl;
    }

    public String getIndexWebpUrl() {
        return indexWebpUrl;
    }

    @Override
    public String toString() {
        // Prints raw fields rather than getter results, so isVip is the stored value and not
        // getIsVip, and URLs show https only if their getter has already run; fields such as
        // logoCorner, publishDate and subPackageLogo are not included.
        return "GameAndVideoBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", ident='" + ident + '\'' +
                ", url='" + url + '\'' +
                ", androidMinGEVerID=" + androidMinGEVerID +
                ", md5Hash='" + md5Hash + '\'' +
                ", fileSize=" + fileSize +
                ", andPayType=" + andPayType +
                ", logo='" + logo + '\'' +
                ", verticalImage='" + verticalImage + '\'' +
                ", landscapeImage='" + landscapeImage + '\'' +
                ", logo_gif='" + logo_gif + '\'' +
                ", verticalImage_gif='" + verticalImage_gif + '\'' +
                ", landscapeImage_gif='" + landscapeImage_gif + '\'' +
                ", tag=" + tag +
                ", audio=" + audio +
                ", type=" + type +
                ", scene='" + scene + '\'' +
                ", viewType=" + viewType +
                ", videoName='" + videoName + '\'' +
                ", videoId=" + videoId +
                ", imgUrl='" + imgUrl + '\'' +
                ", needBanner='" + needBanner + '\'' +
                ", isVip=" + isVip +
                ", albumName='" + albumName + '\'' +
                ", albumImage='" + albumImage + '\'' +
                ", albumSize=" + albumSize +
                ", albumIndex=" + albumIndex +
                ", webpUrl='" + webpUrl + '\'' +
                ", description='" + description + '\'' +
                ", isContent=" + isContent +
                ", endTime=" + endTime +
                ", startTime=" + startTime +
                ", stage='" + stage + '\'' +
                ", packageType='" + packageType + '\'' +
                '}';
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAndroidMinGEVerID(int androidMinGEVerID) {
        this.androidMinGEVerID = androidMinGEVerID;
    }

    public void setMd5Hash(String md5Hash) {
        this.md5Hash = md5Hash;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setVerticalImage(String verticalImage) {
        this.verticalImage = verticalImage;
    }

    public void setLandscapeImage(String landscapeImage) {
        this.landscapeImage = landscapeImage;
    }

    public void setLandscapeImageDefault(String landscapeImageDefault) {
        this.landscapeImageDefault = landscapeImageDefault;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setAudio(List<AudioBean> audio) {
        this.audio = audio;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setNeedBanner(String needBanner) {
        this.needBanner = needBanner;
    }

    public void setNeedInterstitial(String needInterstitial) {
        this.needInterstitial = needInterstitial;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setAlbumImage(String albumImage) {
        this.albumImage = albumImage;
    }

    public void setAlbumSize(int albumSize) {
        this.albumSize = albumSize;
    }

    public void setAlbumIndex(int albumIndex) {
        this.albumIndex = albumIndex;
    }

    public void setLogo_gif(String logo_gif) {
        this.logo_gif = logo_gif;
    }

    public void setVerticalImage_gif(String verticalImage_gif) {
        this.verticalImage_gif = verticalImage_gif;
    }

    public void setLandscapeImage_gif(String landscapeImage_gif) {
        this.landscapeImage_gif = landscapeImage_gif;
    }

    public void setIndexPicUrl(String indexPicUrl) {
        this.indexPicUrl = indexPicUrl;
    }

    public void setIndexWebpUrl(String indexWebpUrl) {
        this.indexWebpUrl = indexWebpUrl;
    }

    /**
     * Filled from a key named webpUrl since it has no annotation; toString prints it and its
     * getter returns it without any https rewrite.
     */
    private String webpUrl;

    public String getWebpUrl() {
        return webpUrl;
    }

    public void setWebpUrl(String webpUrl) {
        this.webpUrl = webpUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public void setIsContent(boolean isContent) {
        this.isContent = isContent;
    }

    public long getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(long publishDate) {
        this.publishDate = publishDate;
    }

    public int getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(int publishStatus) {
        this.publishStatus = publishStatus;
    }

    /**
     * Returns true only when publishDate is exactly 0, as it is when the JSON omits it and nothing
     * set it; any other value, even a negative one, gives false.
     */
    public boolean isFilterLocalEnable() {
        return publishDate == 0;
    }

    public String getSubPackageLogo() {
        return subPackageLogo;
    }

    public void setSubPackageLogo(String subPackageLogo) {
        this.subPackageLogo = subPackageLogo;
    }

    public String getSubPackageLogoGif() {
        return subPackageLogoGif;
    }

    public void setSubPackageLogoGif(String subPackageLogoGif) {
        this.subPackageLogoGif = subPackageLogoGif;
    }

    public void setLogoCorner(String logoCorner) {
        this.logoCorner = logoCorner;
    }

    /**
     * Groups the int codes 1 to 3 that viewType may carry; it declares no Retention and is applied
     * to no member in this class.
     */
    public @interface ViewType {
        //普通
        int Game_Normal = 1;
        //横向的
        int Game_LandScape = 2;
        //大的
        int Game_Large = 3;

    }

    /**
     * 获取支付类型
     * @return
     */
    public int getPayType() {
        // Same value as the public andPayType field, read from the JSON key and_pay_type.
        return andPayType;
    }
}

/*
 * Extends FieldDataBean with the display and download fields of one content item: prices, cover
 * and icon URLs, package and language file locations with MD5 values, app identity, album settings
 * and a nested ad configuration. Most members are plain getters and setters. The nested
 * PackageFunEntity keeps its ad settings as a JSON string and parses them into a cached
 * PackageFunData on first request. markTag has a getter but no setter in this class.
 */
package com.jalnoren.bean;

import android.text.TextUtils;

import com.jalnoren.color.utils.KidsGsonUtil;
import com.ralbetec.android.engine.bean.FieldDataBean;

public class WorldFieldDataBean extends FieldDataBean {
    /**
     * Prices are doubles, so an amount such as 9.9 may not be exact in binary and needs rounding
     * when shown.
     */
    private double albumPrice;//专辑价格
    private double albumVipPrice;//专辑VIP价格
    /**
     * An int that reads 0 when the item carries no value.
     */
    private int androidMinGEVerID;//Android最小使用版本
    private String appIconDefaultUrl;//媒体默认封面
    private String appIconUrl;//媒体默认封面
    private String defaultIcon;//APP引流应用默认图标
    private String fileMD5;//数据包MD5
    private String fileUrl;//数据包地址
    private String fontColor;////默认16进制颜色值
    private String horizontalDefaultUrl;//横版默认封面
    private String horizontalUrl;//横版封面图地址
    private String indexPicUrl;//静态比例图片地址
    private String indexWebpUrl;//APP引流应用图标
    private String isAutoRecommend;//配合取区域内容接口中的useAlgorithm使用 非必填 此属性只在专题类型是30的时候使用。
    private String langFileMD5;//语言包MD5
    /**
     * Unlike the int fileSize of PackageFileInfoBean, the language file size is kept as a String,
     * so callers must parse it before doing arithmetic.
     */
    private String langFileSize;//语言包大小
    private String langFileUrl;//语言包地址
    private String name;//应用名称
    /**
     * Its funData string is turned into a PackageFunData only when getFunDataCacheBean is called.
     */
    private PackageFunEntity packageFun;//应用配置广告对象
    private String packageID;//数据包id
    private String packageIdent;//应用包名
    private String packageScence;//应用场景
    private String selectIcon;//选择图标
    private String setType;//专题类型
    private String stage;//应用入口，Android填0,iOS填1
    private String title;//标题,如：音乐专辑
    private String verticalDefaultUrl;//竖版默认封面
    private String verticalUrl;//竖版封面图地址
    private String webUrl;//web外链地址/本地路由名称
    private String markTag;//角标标签，多个以逗号分隔
    private String webpUrl;//静态比例图片地址
    /**
     * Read through isContent and written through setContent; false until set.
     */
    private boolean isContent;

    public double getAlbumPrice() {
        return albumPrice;
    }

    public double getAlbumVipPrice() {
        return albumVipPrice;
    }

    public int getAndroidMinGEVerID() {
        return androidMinGEVerID;
    }

    public String getAppIconDefaultUrl() {
        return appIconDefaultUrl;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public String getDefaultIcon() {
        return defaultIcon;
    }

    public String getFileMD5() {
        return fileMD5;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFontColor() {
        return fontColor;
    }

    public String getHorizontalDefaultUrl() {
        return horizontalDefaultUrl;
    }

    public String getHorizontalUrl() {
        return horizontalUrl;
    }

    public String getIndexPicUrl() {
        return indexPicUrl;
    }

    public String getIndexWebpUrl() {
        return indexWebpUrl;
    }

    public String getIsAutoRecommend() {
        return isAutoRecommend;
    }

    public String getLangFileMD5() {
        return langFileMD5;
    }

    public String getLangFileSize() {
        return langFileSize;
    }

    public String getLangFileUrl() {
        return langFileUrl;
    }

    public String getName() {
        return name;
    }

    public PackageFunEntity getPackageFun() {
        return packageFun;
    }

    public String getPackageID() {
        return packageID;
    }

    public String getPackageIdent() {
        return packageIdent;
    }

    public String getPackageScence() {
        return packageScence;
    }

    public String getSelectIcon() {
        return selectIcon;
    }

    public String getSetType() {
        return setType;
    }

    public String getStage() {
        return stage;
    }

    public String getTitle() {
        return title;
    }

    public String getVerticalDefaultUrl() {
        return verticalDefaultUrl;
    }

    public String getVerticalUrl() {
        return verticalUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getWebpUrl() {
        return webpUrl;
    }

    public boolean isContent() {
        return isContent;
    }

    public void setAlbumPrice(double d) {
        albumPrice = d;
    }

    public void setAlbumVipPrice(double d) {
        albumVipPrice = d;
    }

    public void setAndroidMinGEVerID(int i) {
        androidMinGEVerID = i;
    }

    public void setAppIconDefaultUrl(String str) {
        appIconDefaultUrl = str;
    }

    public void setAppIconUrl(String str) {
        appIconUrl = str;
    }

    public void setContent(boolean content) {
        isContent = content;
    }

    public void setDefaultIcon(String str) {
        defaultIcon = str;
    }

    public void setFileMD5(String str) {
        fileMD5 = str;
    }

    public void setFileUrl(String str) {
        fileUrl = str;
    }

    public void setFontColor(String str) {
        fontColor = str;
    }

    public void setHorizontalDefaultUrl(String str) {
        horizontalDefaultUrl = str;
    }

    public void setHorizontalUrl(String str) {
        horizontalUrl = str;
    }

    public void setIndexPicUrl(String str) {
        indexPicUrl = str;
    }

    public void setIndexWebpUrl(String str) {
        indexWebpUrl = str;
    }

    public void setIsAutoRecommend(String str) {
        isAutoRecommend = str;
    }

    public void setLangFileMD5(String str) {
        langFileMD5 = str;
    }

    public void setLangFileSize(String str) {
        langFileSize = str;
    }

    public void setLangFileUrl(String str) {
        langFileUrl = str;
    }

    public void setName(String str) {
        name = str;
    }

    public void setPackageFun(PackageFunEntity packageFunEntity) {
        packageFun = packageFunEntity;
    }

    public void setPackageID(String str) {
        packageID = str;
    }

    public void setPackageIdent(String str) {
        packageIdent = str;
    }

    public void setPackageScence(String str) {
        packageScence = str;
    }

    public void setSelectIcon(String str) {
        selectIcon = str;
    }

    public void setSetType(String str) {
        setType = str;
    }

    public void setStage(String str) {
        stage = str;
    }

    public void setTitle(String str) {
        title = str;
    }

    public void setVerticalDefaultUrl(String str) {
        verticalDefaultUrl = str;
    }

    public void setVerticalUrl(String str) {
        verticalUrl = str;
    }

    public void setWebUrl(String str) {
        webUrl = str;
    }

    public void setWebpUrl(String str) {
        webpUrl = str;
    }


    /**
     * The field initializers give banner the value "0" and tableInterstitial the value "1" for any
     * instance built with the no-argument constructor.
     */
    public static class PackageFunData {
        public String banner = "0";
        public String tableInterstitial = "1";
    }


    public static class PackageFunEntity {
        private int configID;// 分区数据唯一ID
        private String funData;
        /**
         * Holds funData after parsing; null until getFunDataCacheBean parses it successfully.
         */
        private PackageFunData funDataCacheBean;

        public PackageFunData getFunDataCacheBean() {
            // Parses only when nothing is cached and funData is non-empty. An empty or null
            // funData returns null, and a parsed result is reused on later calls without parsing
            // again.
            if (funDataCacheBean == null && !TextUtils.isEmpty(funData)) {
                // If parsing returns null, the cache stays null and the next call tries again.
                funDataCacheBean = KidsGsonUtil.fromJson(funData, PackageFunData.class);
            }

            return funDataCacheBean;
        }

        public int getConfigID() {
            return configID;
        }

        public String getFunData() {
            return funData;
        }

        public void setConfigID(int i) {
            configID = i;
        }

        /**
         * Replacing funData does not clear funDataCacheBean, so after one successful parse the
         * getter keeps returning the earlier result.
         */
        public void setFunData(String str) {
            funData = str;
        }
    }

    /**
     * Only a getter exists for this field; nothing in this class assigns it.
     */
    public String getMarkTag() {
        return markTag;
    }
}

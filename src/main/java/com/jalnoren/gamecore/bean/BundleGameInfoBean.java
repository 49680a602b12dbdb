/*
 * Describes one game bundle as parsed by Gson: its ids, title, file MD5 and url, its bundle type
 * and its data-type code. The JSON object "fieldData" is mapped into PackageBean, which carries
 * the package name, the ident used to load the game and the package's own MD5. The constants name
 * the expected values of bundleType and dataCode, but nothing in this class checks the fields
 * against them.
 */
package com.jalnoren.gamecore.bean;

import androidx.annotation.Keep;

import com.jalnoren.bean.IKeepInnerBean;
import com.google.gson.annotations.SerializedName;

@Keep
public class BundleGameInfoBean {
    /**
     * bundleType is a plain string, so any other value from the server is kept as it is.
     */
    public static final String BUNDLE_TYPE_FAST_FOLLOW = "fast-follow";
    public static final String BUNDLE_TYPE_ON_DEMAND = "on-demand";
    /**
     * The dataCode value for which fieldData holds package details.
     */
    public static final String DATACODE_TYPE_PACKAGEINTO = "PackageInfo";

    /**
     * 游戏id
     */
    public int id;

    /**
     * bundle 文件id
     */
    public int bundleFileID;
    /**
     * 游戏标题
     */
    public String title;

    /**
     * bundle 文件md5
     */
    public String fileMD5;
    /**
     * bundle 类型
     *  fast-follow：表示关注
     *  on-demand：表示按需加载
     */
    public String bundleType;

    /**
     * bundle 下载路径Url
     */
    public String fileUrl;

    /**
     * bundle 数据类型标识
     */
    public String dataCode;


    /**
     * bundle 数据详情
     */
    @SerializedName("fieldData")
    public PackageBean packageInfo;

    /**
     * bundle 数据详情
     * dataCode = PackageInfo
     */
    public static class PackageBean implements IKeepInnerBean{
        /**
         * 游戏包名
         */
        public String packageName;

        /**
         * 包名标识，加载游戏需要用此
         */
        public String packageIdent;

        /**
         * bundle 文件md5
         */
        public String fileMd5;
    }



}

/*
 * Plain data holder for one theme bundle's config, filled by Gson from JSON. @Keep stops code
 * shrinking from renaming or removing it, so the JSON field names still match.
 */
package com.jalnoren.color.download.bundle.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

@Keep
public class BundleConfigDataBean {
    /**
     * These match BundleType's codes, but as plain strings; isFastFollow compares bundleType
     * against the first one.
     */
    public static final String BUNDLE_TYPE_FAST_FOLLOW = "fast-follow";
    public static final String BUNDLE_TYPE_ON_DEMAND = "on-demand";

    /**
     * 主题id
     */
    public String themeId;

    /**
     * 主题标题
     */
    public String title;

    /**
     * 版本号
     */
    public int version = 1000;

    /**
     * 下载包文件名
     */
    public String filename;

    /**
     * 下载类型
     */
    public String bundleType;

    /**
     * md5值
     */
    @SerializedName(value = "fileMD5", alternate = {"fileMd5"})
    public String fileMd5;

    /**
     * 获取版本号
     */
    public int getVersionInt(){
        // Returns the field as it is, so it stays 1000 when the JSON has no version and the field
        // initializer has run.
        return version;
    }

    public boolean isFastFollow() {
        // A null bundleType gives false, and the match is case-sensitive, so "Fast-Follow" also
        // gives false.
        return TextUtils.equals(bundleType, BUNDLE_TYPE_FAST_FOLLOW);
    }

    @NonNull
    @Override
    public String toString() {
        // Leaves out version and filename, so two beans that differ only in those print the same.
        return "BundleConfigDataBean{" +
                "themeId='" + themeId + '\'' +
                ", title='" + title + '\'' +
                ", bundleType='" + bundleType + '\'' +
                ", fileMd5='" + fileMd5 + '\'' +
                '}';
    }
}

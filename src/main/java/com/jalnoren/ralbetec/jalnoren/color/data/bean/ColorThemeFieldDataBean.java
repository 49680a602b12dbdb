/*
 * Theme field data that adds a dynamic cover URL and a list of downloadable files to the shared
 * field bean. It also reads a theme version from the JSON held in the description. That version is
 * parsed at most once per successful parse and then cached. Nested types model the parsed
 * description and each file entry.
 */
package com.jalnoren.ralbetec.jalnoren.color.data.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.jalnoren.color.utils.KidsGsonUtil;
import com.ralbetec.android.engine.bean.FieldDataBean;

import java.util.ArrayList;
import java.util.Objects;

@Keep
public class ColorThemeFieldDataBean extends FieldDataBean {

    /**
     * Version used when the description is empty or cannot be parsed.
     */
    public static final int DEFAULT_VERSION = 1000;

    /**
     * 动态封皮Url
     */
    private String coverDynamicUrl;

    /**
     * 多文件字段
     */
    private ArrayList<FileUrlData> fileUrlData;

    /**
     * 从 description 解析出的数据，目前只解析了version
     */
    private transient DescriptionData descriptionData;

    /**
     * An empty description returns 1000 without parsing. Otherwise the first successful parse is
     * cached, so later description changes do not alter the result. A failed parse leaves the
     * cache null and is retried on the next call.
     */
    public int getThemeVersion() {
        if (TextUtils.isEmpty(getDescription())) {
            // description 为空，则默认返回1000
            return DEFAULT_VERSION;
        }
        if (descriptionData == null) {
            descriptionData = KidsGsonUtil.fromJson(getDescription(), DescriptionData.class);
        }

        if (descriptionData != null) {
            return descriptionData.version;
        }
        // 解析异常，则默认返回1000
        return DEFAULT_VERSION;
    }

    public String getCoverDynamicUrl() {
        return coverDynamicUrl;
    }

    /**
     * Returns the stored list itself, which may be null since nothing here initialises it.
     */
    public ArrayList<FileUrlData> getFileUrlData() {
        return fileUrlData;
    }

    public void setCoverDynamicUrl(String coverDynamicUrl) {
        this.coverDynamicUrl = coverDynamicUrl;
    }

    @Keep
    public static class DescriptionData {
        public int version;
    }

    @Keep
    public static class FileUrlData {
        public String fileUrl;
        public long cloudID;
        public String fileSize;
        public String fileMD5;

        /**
         * getClass rather than instanceof is used, so a subclass instance never equals a
         * FileUrlData.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            FileUrlData that = (FileUrlData) o;
            return cloudID == that.cloudID
                    && Objects.equals(fileUrl, that.fileUrl)
                    && Objects.equals(fileSize, that.fileSize)
                    && Objects.equals(fileMD5, that.fileMD5);
        }

        @Override
        public int hashCode() {
            // Hashes the same four fields that equals compares, keeping equal entries in the same
            // hash bucket.
            return Objects.hash(fileUrl, cloudID, fileSize, fileMD5);
        }

        @Override
        public String toString() {
            return "FileUrlData{" +
                    "fileUrl='" + fileUrl + '\'' +
                    ", cloudID=" + cloudID +
                    ", fileSize='" + fileSize + '\'' +
                    ", fileMD5='" + fileMD5 + '\'' +
                    '}';
        }
    }
}

/*
 * Describes one theme: its id, title, cover URLs, tag, dates, version and file entries, plus its
 * local preview and frame paths. updateRecord fills the local paths and update time from a
 * ThemeRecordBean. The file getters read the first file entry, and equals, hashCode and a shallow
 * clone cover every field.
 */
package com.jalnoren.ralbetec.jalnoren.color.data.item;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.jalnoren.utils.CollectionUtil;
import com.jalnoren.color.utils.IntegerUtil;
import com.jalnoren.ralbetec.jalnoren.color.core.bean.CanvasPreviewRecordBean;
import com.jalnoren.ralbetec.jalnoren.color.core.bean.ThemeRecordBean;
import com.jalnoren.ralbetec.jalnoren.color.data.bean.ColorThemeFieldDataBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

/**
 * @Desc: 主题数据实体
 */
@Keep
public class ColorThemeItem implements Serializable, Cloneable {

    private String themeId;          //主题id

    private String title;            //主题标题

    private String picUrl;           //主题预览图

    private String coverDynamicUrl;              //动态封面URL

    private String localPicPath;


    //画框图
    private String photoFramePath;
    private String markTag;          //标签，含“新”表示新主题

    //发布时间 格式：时间戳
    private long publicDate;
    /**
     * Changed only by setUpdateTime or by updateRecord when a last preview record exists; a
     * missing record leaves it as it was.
     */
    private long updateTime;


    /**
     * Starts at 1000 unless setVersion overrides it.
     */
    private int version = 1000;
    /**
     * getFileMD5, getFileSize and getFileUrl read only the first entry; later entries are kept and
     * compared but not used for those values.
     */
    private ArrayList<ColorThemeFieldDataBean.FileUrlData> fileUrlData;


    /**
     * Compares all fields, including the local state set by updateRecord, so the same theme before
     * and after a record update is not equal; fileUrlData is compared element by element.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ColorThemeItem item = (ColorThemeItem) o;
        return publicDate == item.publicDate
                && updateTime == item.updateTime
                && version == item.version
                && Objects.equals(themeId, item.themeId)
                && Objects.equals(title, item.title)
                && Objects.equals(picUrl, item.picUrl)
                && Objects.equals(coverDynamicUrl, item.coverDynamicUrl)
                && Objects.equals(localPicPath, item.localPicPath)
                && Objects.equals(photoFramePath, item.photoFramePath)
                && Objects.equals(markTag, item.markTag)
                && Objects.equals(fileUrlData, item.fileUrlData);
    }

    /**
     * Returns the first entry's MD5, or "" when CollectionUtil.isNoEmpty rejects the list.
     */
    public String getFileMD5() {
        if (CollectionUtil.isNoEmpty(fileUrlData)) {
            return fileUrlData.get(0).fileMD5;
        }
        return "";
    }

    /**
     * Converts the first entry's fileSize string with IntegerUtil.str2Int and widens the int to
     * long; without entries it gives 0.
     */
    public long getFileSize() {
        if (CollectionUtil.isNoEmpty(fileUrlData)) {
            return IntegerUtil.str2Int(fileUrlData.get(0).fileSize);
        }
        return 0;
    }

    public String getFileUrl() {
        if (CollectionUtil.isNoEmpty(fileUrlData)) {
            return fileUrlData.get(0).fileUrl;
        }
        return "";
    }
    /**
     * True only when markTag is non-empty and contains 新 anywhere; a null or empty tag returns
     * false before contains is reached.
     */
    public boolean isNewTheme(){
        if(TextUtils.isEmpty(markTag)){
            return false;
        }

        return markTag.contains("新");
    }


    /**
     * Same as the two-argument form with validate set to false.
     */
    public void updateRecord(ThemeRecordBean record) {
        updateRecord(record, false);
    }
    /**
     * Object.clone makes a shallow copy, so the clone shares the same fileUrlData list, and
     * changes made through one show in the other. Because the class implements Cloneable, the
     * catch branch and its null result are not reached.
     */
    @Nullable
    @Override
    public ColorThemeItem clone(){
        try {
            return (ColorThemeItem) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * With no record or no last preview, clears the local preview and frame paths but keeps
     * updateTime. Otherwise it takes the path that getAvailablePreviewPath picks under the
     * validate flag, the frame path and the last update time. All three fields feed equals and
     * hashCode.
     */
    public void updateRecord(ThemeRecordBean record, boolean validate) {
        if (record == null || record.getLastPreviewRecord() == null) {
            setLocalPicPath(null);
            setPhotoFramePath(null);
        } else {
            CanvasPreviewRecordBean lastPreviewRecord = record.getLastPreviewRecord();
            setLocalPicPath(lastPreviewRecord.getAvailablePreviewPath(validate));
            setPhotoFramePath(lastPreviewRecord.getPhotoFramePath());
            setUpdateTime(record.getLastPreviewRecord().getLastUpdateTime());
        }
    }

    public String getCoverDynamicUrl() {
        return coverDynamicUrl;
    }

    public ArrayList<ColorThemeFieldDataBean.FileUrlData> getFileUrlData() {
        return fileUrlData;
    }

    public String getLocalPicPath() {
        return localPicPath;
    }

    public String getMarkTag() {
        return markTag;
    }

    public String getPhotoFramePath() {
        return photoFramePath;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public long getPublicDate() {
        return publicDate;
    }

    public String getThemeId() {
        return themeId;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Uses the same eleven fields as equals, which keeps the two consistent.
     */
    @Override
    public int hashCode() {
        return Objects.hash(themeId, title, picUrl, coverDynamicUrl, localPicPath, photoFramePath, markTag, publicDate, updateTime, version, fileUrlData);
    }

    public void setCoverDynamicUrl(String coverDynamicUrl) {
        this.coverDynamicUrl = coverDynamicUrl;
    }

    public void setFileUrlData(ArrayList<ColorThemeFieldDataBean.FileUrlData> fileUrlData) {
        this.fileUrlData = fileUrlData;
    }

    public void setLocalPicPath(String localPicPath) {
        this.localPicPath = localPicPath;
    }

    public void setMarkTag(String markTag) {
        this.markTag = markTag;
    }

    public void setPhotoFramePath(String photoFramePath) {
        this.photoFramePath = photoFramePath;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPublicDate(long publicDate) {
        this.publicDate = publicDate;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}

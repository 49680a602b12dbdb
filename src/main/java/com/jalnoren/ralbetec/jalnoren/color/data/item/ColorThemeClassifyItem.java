/*
 * Holds one theme category: its ids, title, icon strings and resource ids, the ColorThemeItem list
 * it groups, and a local-category flag. Setters fill it field by field. The comparisons look at it
 * to different depths: equalStyle checks only display fields, while equals and hashCode also take
 * in the theme list.
 */
package com.jalnoren.ralbetec.jalnoren.color.data.item;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Objects;

@Keep
public class ColorThemeClassifyItem {

    private String areaID;
    private int categoryId;
    private String title;
    private String defaultIcon;
    private int defaultIconRes;
    private String defaultWebpIcon;
    private String selectIcon;
    private int selectIconRes;
    private ArrayList<ColorThemeItem> themeBeanList;

    //是否是本地的主题分类
    private boolean localThemeClassify = false;


    /**
     * Prints the id, title and icon fields only, leaving out the theme list and the local flag, so
     * two items that print alike may still differ under equals.
     */
    @Override
    @NonNull
    public String toString() {
        return "ColorThemeClassifyItem{" +
                "areaID='" + areaID + '\'' +
                ", categoryId=" + categoryId +
                ", title='" + title + '\'' +
                ", defaultIcon='" + defaultIcon + '\'' +
                ", defaultIconRes=" + defaultIconRes +
                ", defaultWebpIcon='" + defaultWebpIcon + '\'' +
                ", selectIcon='" + selectIcon + '\'' +
                ", selectIconRes=" + selectIconRes +
                '}';
    }

    /**
     * Compares only what the category looks like: ids, title and the three icon strings. The theme
     * list and both icon resource ids are ignored, so a category whose themes changed still counts
     * as the same style. TextUtils.equals treats two nulls as equal, and a null argument gives
     * false.
     */
    public boolean equalStyle(ColorThemeClassifyItem o) {
        if (o == null) {
            return false;
        }
        return TextUtils.equals(areaID, o.areaID)
                && categoryId == o.categoryId
                && TextUtils.equals(title, o.title)
                && TextUtils.equals(defaultIcon, o.defaultIcon)
                && TextUtils.equals(defaultWebpIcon, o.defaultWebpIcon)
                && TextUtils.equals(selectIcon, o.selectIcon);
    }

    /**
     * Hashes the same fields that equals compares, including the theme list, so changing the
     * list's contents changes the hash of an item already stored in a hash-based collection.
     */
    @Override
    public int hashCode() {
        return Objects.hash(areaID, categoryId, title, defaultIcon, defaultWebpIcon, selectIcon, themeBeanList);
    }

    /**
     * Needs the exact same class. It then matches ids, title, icon strings and the theme list
     * element by element. localThemeClassify, defaultIconRes and selectIconRes play no part, so
     * items differing only in those are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ColorThemeClassifyItem that = (ColorThemeClassifyItem) o;
        return Objects.equals(areaID, that.areaID)
                && categoryId == that.categoryId
                && Objects.equals(title, that.title)
                && Objects.equals(defaultIcon, that.defaultIcon)
                && Objects.equals(defaultWebpIcon, that.defaultWebpIcon)
                && Objects.equals(selectIcon, that.selectIcon)
                && Objects.equals(themeBeanList, that.themeBeanList);
    }

    public String getAreaID() {
        return areaID;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getDefaultIcon() {
        return defaultIcon;
    }

    public int getDefaultIconRes() {
        return defaultIconRes;
    }

    public String getDefaultWebpIcon() {
        return defaultWebpIcon;
    }

    public String getSelectIcon() {
        return selectIcon;
    }

    public int getSelectIconRes() {
        return selectIconRes;
    }

    /**
     * Never returns null. When the field is null, it returns a new empty list that is not stored,
     * so adding to that list leaves this item unchanged.
     */
    public ArrayList<ColorThemeItem> getThemeBeanList() {
        return themeBeanList == null ? new ArrayList<>() : themeBeanList;
    }

    public String getTitle() {
        return title;
    }

    public boolean isLocalThemeClassify() {
        return localThemeClassify;
    }

    public void setAreaID(String areaID) {
        this.areaID = areaID;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setDefaultIcon(String defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    public void setDefaultIconRes(int defaultIconRes) {
        this.defaultIconRes = defaultIconRes;
    }

    public void setDefaultWebpIcon(String defaultWebpIcon) {
        this.defaultWebpIcon = defaultWebpIcon;
    }

    public void setLocalThemeClassify(boolean localThemeClassify) {
        this.localThemeClassify = localThemeClassify;
    }

    public void setSelectIcon(String selectIcon) {
        this.selectIcon = selectIcon;
    }

    public void setSelectIconRes(int selectIconRes) {
        this.selectIconRes = selectIconRes;
    }

    public void setThemeBeanList(ArrayList<ColorThemeItem> themeBeanList) {
        this.themeBeanList = themeBeanList;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

/*
 * Style field data for a theme category: a category id plus default, WebP and selected icon
 * strings and a title. @Keep stops the shrinker from renaming or removing these fields, so
 * name-based mapping still finds them.
 */
package com.jalnoren.ralbetec.jalnoren.color.data.bean;

import androidx.annotation.Keep;

import com.ralbetec.android.engine.bean.StyleFieldDataBean;

@Keep
public class ColorThemeStyleFieldDataBean extends StyleFieldDataBean {

    /**
     * 分类ID
     */
    private int categoryID;

    private String defaultIcon;

    private String defaultWebpIcon;

    private String selectIcon;

    private String title;

    /**
     * No setter exists for categoryID in this class, so its value comes only from how the object
     * is populated.
     */
    public int getCategoryID() {
        return categoryID;
    }

    public String getDefaultIcon() {
        return defaultIcon;
    }

    public String getDefaultWebpIcon() {
        return defaultWebpIcon;
    }

    public String getSelectIcon() {
        return selectIcon;
    }

    public String getTitle() {
        return title;
    }

    public void setDefaultIcon(String defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    public void setDefaultWebpIcon(String defaultWebpIcon) {
        this.defaultWebpIcon = defaultWebpIcon;
    }

    public void setSelectIcon(String selectIcon) {
        this.selectIcon = selectIcon;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

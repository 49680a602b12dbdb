/*
 * Holds one title colour string, null until set.
 */
package com.jalnoren.bean;

public class PageFieldDataBean {
    private String titleColor;

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }
}

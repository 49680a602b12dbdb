package com.ralbetec.jalnoren.ad.own.internal.bean;

/**
 * The in-app web page an own ad opens (the JSON in its adConfig).
 */
public class AdOwnOpenWeb {
    public String link;
    public String title;
    /** 1 shows a title bar (and blocks back while shown). */
    public int isShowTitle;
    /**
     * An int flag like isShowTitle, read from the same JSON.
     */
    public int isLandscape;

    public String getLink() { return link; }
    public String getTitle() { return title; }
    public int getIsShowTitle() { return isShowTitle; }
    public int getIsLandscape() { return isLandscape; }
}

/*
 * Display row model that groups up to a few GameInfoInterface entries under one view type and
 * module name. It also holds a tag URL, a colour and a horizontal position within the row. Callers
 * fill the list through the constructor or addGameInfo and then read it back by index or as a
 * whole.
 */
package com.jalnoren.gamecore.bean;

import com.jalnoren.gamecore.interfaces.GameInfoInterface;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaseViewItem {

    List<GameInfoInterface> gameInfoList;

    String moduleName;
    public int index_Algorithm;
    public boolean isRecommend;
    int viewType;
    String tagUrl;
    String color;
    int viewPos;

    public BaseViewItem(int viewType, String moduleName, GameInfoInterface... gameInfoInterfaces) {
        this.index_Algorithm = 0;
        this.isRecommend = false;
        this.viewPos = 0;
        this.viewType = viewType;
        this.moduleName = moduleName;
        // The initial capacity of three fits a row of up to three items, but the list grows if
        // more are added.
        gameInfoList = new ArrayList<>(3);
        // A null or empty vararg leaves the list empty rather than failing.
        if (gameInfoInterfaces != null && gameInfoInterfaces.length > 0) {
            gameInfoList.addAll(Arrays.asList(gameInfoInterfaces));
        }
    }

    public void addGameInfo(GameInfoInterface gameInfoInterface) {
        gameInfoList.add(gameInfoInterface);
    }

    public void addGameInfo(GameInfoInterface gameInfoInterface, int pos) {
        // A position past the end appends instead of throwing. For example, with two items a pos
        // of 5 lands at index 2. A negative pos still makes ArrayList throw.
        if (pos >= gameInfoList.size()) {
            gameInfoList.add(gameInfoInterface);
        } else {
            gameInfoList.add(pos, gameInfoInterface);
        }
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public void setTagUrl(String tagUrl) {
        this.tagUrl = tagUrl;
    }

    /**
     * Returns the same tagUrl field as getTagUrl.
     */
    public String getTabUrl() {
        return tagUrl;
    }

    public GameInfoInterface getGameInfo(int pos) {
        // Out-of-range positions at or past the end give null, but a negative pos throws from
        // ArrayList.get.
        if (pos >= gameInfoList.size()) {
            return null;
        }
        return gameInfoList.get(pos);
    }

    public int itemSize() {

        // A null or empty list both report size 0.
        if (gameInfoList == null || gameInfoList.size() == 0) {
            return 0;
        }

        return gameInfoList.size();
    }

    /**
     * 一行显示两个item，或者三个item时的显示位置
     * 两个item，位置分别是左/右
     * 三个item，左/中/右
     */


    public void setViewPos(int pos) {
        viewPos = pos;
    }

    public int getViewPos() {
        return viewPos;
    }

    /**
     * The values are -1, 0 and 1 for left, middle and right, and 100 for a full-width item. Source
     * retention means they only help compile-time checks, and the default viewPos of 0 matches
     * MIDDLE.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewPos {
        int LEFT = -1;
        int MIDDLE = 0;
        int RIGHT = 1;
        int FULL = 100;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getTagUrl() {
        return tagUrl;
    }

    /**
     * Returns the internal list itself, so changes made by the caller alter this item.
     */
    public List<GameInfoInterface> getGameInfoList() {
        return gameInfoList;
    }

    public int getViewType() {
        return viewType;
    }
}

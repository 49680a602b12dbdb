/*
 * Model for one adapter row: a layout type, a module name, an optional tag URL and color, a
 * position within the row, and the game infos shown in it. Game infos come from the constructor or
 * addGameInfo and are read by index through getGameInfo.
 */
package com.ralbetec.jalnoren.world.adapter.model;

import com.jalnoren.gamecore.interfaces.GameInfoInterface;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaseViewItem {
    ////BaseViewItem对应的布局类型
    int viewType;
    String moduleName;
    String tagUrl;
    String color;
    //item在一行中的位置，取值见ViewPos
    int viewPos = 0;

    public String getTagUrl() {
        return tagUrl;
    }

    public void setTagUrl(String tagUrl) {
        this.tagUrl = tagUrl;
    }

    //标注左中右，或者满屏
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewPos {
        /**
         * SOURCE retention means ViewPos exists only at compile time, while the int constants stay
         * usable at runtime.
         */
        public static final int LEFT = -1;
        public static final int MIDDLE = 0;
        public static final int RIGHT = 1;
        public static final int FULL = 100;
    }


    //一个ViewHolder对应1~3个GameInfo
    List<GameInfoInterface> gameInfos = new ArrayList<>(3);


    public void setViewPos(int viewPos) {
        this.viewPos = viewPos;
    }

    public int getViewPos() {
        return viewPos;
    }

    public GameInfoInterface getGameInfo(int pos) {
        // An index past the end yields null instead of throwing; a negative index still throws
        // from the list.
        if (pos >= gameInfos.size())
            return null;
        return gameInfos.get(pos);
    }



    public void addGameInfo(GameInfoInterface gameInfo) {
        gameInfos.add(gameInfo);
    }

    public void addGameInfo(GameInfoInterface gameInfo, int index) {
        // An index past the end appends: with one item, index 5 puts the new one at position 1.
        if (index >= gameInfos.size())
            gameInfos.add(gameInfo);
        else
            gameInfos.add(index, gameInfo);
    }
    public BaseViewItem(int viewType, String moduleName, GameInfoInterface... gameInfo) {
        this.viewType = viewType;
        this.moduleName = moduleName;
        // A null or empty varargs array leaves the list empty.
        if (gameInfo != null && gameInfo.length > 0)
            gameInfos.addAll(Arrays.asList(gameInfo));
    }

    public int getViewType() {
        return viewType;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}

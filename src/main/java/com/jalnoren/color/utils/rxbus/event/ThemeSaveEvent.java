package com.jalnoren.color.utils.rxbus.event;

/**
 * Desc: 本地塗色作品香档
 */
public class ThemeSaveEvent {

    public String themeId; //主题ID
    public boolean hasPaint = false; //是否有涂色

    /**
     * @param themeId 作品id
     * @param hasPaint 是否有涂色
     */
    public ThemeSaveEvent(String themeId, boolean hasPaint){
        // Both fields are taken as given; a null theme id is not rejected here.
        this.themeId = themeId;
        this.hasPaint = hasPaint;
    }
}

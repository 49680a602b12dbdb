/*
 * Reuses ThemeSaveEvent's theme id and painted flag under a distinct event type.
 */
package com.jalnoren.color.utils.rxbus.event;

/**
 * Desc: 本地塗色作品香档数据变化
 */
public class ThemeDataChangedEvent extends ThemeSaveEvent {

    public ThemeDataChangedEvent(String themeId, boolean hasPaint) {
        super(themeId, hasPaint);
    }

}

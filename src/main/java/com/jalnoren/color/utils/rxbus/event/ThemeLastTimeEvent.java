package com.jalnoren.color.utils.rxbus.event;

/**
 * Desc: 本地塗色作品香档最后更新时间变化
 */
public class ThemeLastTimeEvent{

    public String themeId; //主题ID
    public boolean show = false; //是否显示

    /**
     * @param themeId 作品id
     */
    public ThemeLastTimeEvent(String themeId,boolean show) {
        // The show argument always overrides the field's false default, so the initializer only
        // matters for reflective creation.
        this.themeId = themeId;
        this.show = show;
    }
}

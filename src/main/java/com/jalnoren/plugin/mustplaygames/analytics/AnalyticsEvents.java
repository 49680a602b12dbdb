package com.jalnoren.plugin.mustplaygames.analytics;

/**
 * 必玩游戏页的统计事件
 */
public class AnalyticsEvents {

    /** 页面操作（点击关闭、点击下载） */
    public static final String CLICK_EVENT_ID = "必玩游戏-操作";

    /** 页面停留时长 */
    public static final String PAGE_STAY_EVENT_ID = "必玩游戏-页面停留";
}

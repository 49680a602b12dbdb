package com.jalnoren.analytics.point.world;

import com.jalnoren.analytics.point.AiolosEvent;
import com.jalnoren.analytics.point.AiolosPoint;

/**
 * 通用埋点
 */
public class AioCommonPoint extends AiolosPoint {

    /**
     * 自动开启设置时间
     *
     * @param isOpened 是否开启
     * @param time     时间
     */
    public static void settingUseTime(boolean isOpened, String time) {
        // When the setting is off, param2 is always "0" and time is ignored. time is reported only
        // when isOpened is true.
        new AioCommonPoint(AiolosEvent.SETTING_USE_TIME)
                .addParam1(isOpened ? "on" : "off")
                .addParam2(!isOpened ? "0" : time)
                .report();
    }

    /**
     * 插图按钮点击
     *
     * @param dynamic 静图/动图
     * @param title   插图名称
     */
    public static void insertPicture(String dynamic, String title) {
        // Both strings go into the event as given, with no null or empty check.
        new AioCommonPoint(AiolosEvent.INSERT_PICTURE)
                .addParam1(dynamic)
                .addParam2(title)
                .report();
    }

    /**
     * 首页滚动区点击
     *
     * @param title 标题
     * @param url   url
     */
    public static void homeScrollAreaClick(String title, String url) {
        new AioCommonPoint(AiolosEvent.HOME_SCROLL_AREA_CLICK)
                .addParam1(title)
                .addParam2(url)
                .report();
    }

    /**
     * 首页滚动区域曝光
     *
     * @param title 标题
     */
    public static void homeScrollAreaShow(String title) {
        // Exposure events call onlyOnce(), while the matching click events do not. Clicks are
        // reported on every call.
        new AioCommonPoint(AiolosEvent.HOME_SCORLL_AREA_SHOW)
                .onlyOnce()
                .addParam1(title)
                .report();
    }

    /**
     * 首页 新动图静图点击
     *
     * @param isMovie 是否是动图
     * @param title   标题
     */
    public static void homeNewLiveClick(boolean isMovie, String title) {
        new AioCommonPoint(AiolosEvent.HOME_NEW_LIVE_CLICK)
                .addParam1(isMovie ? "动图" : "静图")
                .addParam2(title)
                .report();
    }

    /**
     * 首页 新动图静图曝光
     *
     * @param isMovie 是否是动图
     * @param title   标题
     */
    public static void homeNewLiveShow(boolean isMovie, String title) {
        new AioCommonPoint(AiolosEvent.HOME_NEW_LIVE_SHOW)
                .addParam1(isMovie ? "动图" : "静图")
                .addParam2(title)
                .report();
    }

    /**
     * 首页主题区域点击
     *
     * @param theme 主题
     * @param title 标题
     */
    public static void homeThemeAreaClick(String theme, String title) {
        new AioCommonPoint(AiolosEvent.HOME_THEME_AREA_CLICK)
                .addParam1(theme)
                .addParam2(title)
                .report();
    }

    /**
     * 首页主题曝光区域
     *
     * @param area  区域码
     * @param title 标题
     */
    public static void homeThemeAreaShow(String area, String title) {
        // Like homeScrollAreaShow, this exposure event is marked onlyOnce() before its params are
        // added.
        new AioCommonPoint(AiolosEvent.HOME_THEME_AREA_SHOW)
                .onlyOnce()
                .addParam1(area)
                .addParam2(title)
                .report();
    }

    private AioCommonPoint(AiolosEvent event) {
        super(event);
    }

}

/*
 * Message posted on an event bus under the tag RXTAG. action carries one of the Action strings,
 * and tabIndex travels with it.
 */
package com.jalnoren.gamecore.bean;

/**
 * 通知到GOODW对Bus的观察类
 */
public class WorldRxBean {

    /**
     * 说明
     * "rxbus_show_loading","rxbus_hide_loading" 2个通知用于显示和隐藏Activity的等待动画，由自定义的LoadingDialog控制
     * "rxbus_content_tabclick"通知用户要切换主界面的tab，无具体内容
     * "rxbus_content_refresh_data" 用于通知到全部、分类、课程中的item数据刷新
     * "rxbus_content_refresh_my" 用于通知到我的游戏item数据刷新
     * "rxbus_course_hide_loading" 用于成功后课程界面
     */
    public interface Action{
        String RXBUS_SHOW_LOADING = "rxbus_show_loading";
        String RXBUS_HIDE_LOADING = "rxbus_hide_loading";
        String RXBUS_CONTENT_REFRESH_DATA = "rxbus_content_refresh_data";
        String RXBUS_CONTENT_REFRESH_MY_DATA = "rxbus_content_refresh_my";
        String RXBUS_CONTENT_TABCLICK = "rxbus_content_tabclick";
        String RXBUS_COURSE_HIDE_LOADING = "rxbus_course_hide_loading";
        /**
         * Course counterparts of the loading and refresh notices; the description above does not
         * cover these.
         */
        String RXBUS_COURSE_SHOW_LOADING = "rxbus_course_show_loading";
        String RXBUS_COURSE_REFRESH_MY_DATA = "rxbus_course_refresh_my";
        String RXBUS_COURSE_REFRESH_DATA = "rxbus_course_refresh_data";
    }


    public static final String RXTAG = "rxbus_tag_world_activity";
    /**
     * Holds one of the Action strings. Because it is a plain String, nothing here restricts it to
     * those values.
     */
    public String action;
    public int tabIndex;
}

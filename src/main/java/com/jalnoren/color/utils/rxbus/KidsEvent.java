/*
 * Lists the event keys used by KidsRxBus and RxBusCore, which use the constants directly as map
 * keys. A constant posted without a value is delivered with an empty string as its payload.
 * Constants declared with a class name the payload type expected with them; for example NET_WIFI
 * carries a Boolean.
 */
package com.jalnoren.color.utils.rxbus;

/**
 * 事件分发
 */
public enum KidsEvent {
    //启动开屏广告
    APP_LAUNCH_EXIST,
    //开启全局活动监听，Activity配置校验标识
    APP_GLOBAL_CONFIG(Boolean.class),
    //升级弹窗处理完
    APP_UPDATE_WINDOW_FINISH,
    //开屏结束
    APP_LAUNCH_SPLASH_END,

    //Application启动完成后无Activity的跳转动作
    ROUTE_GO_BACK,//跳转完成后关闭开屏页面
    //激励视频广告加载完成
    AD_REWARD_VIDEO_LOAD(Boolean.class),
    //播放网页广告
    AD_BANNER_CLICK(String.class),
    //Admob初始化完成
    AD_ADMOB_INIT,
    //TradPlus初始化完成
    AD_TP_INIT,
    //WIFI
    NET_WIFI(Boolean.class),
    //绘画播放
    SVGA_PLAY_ENABLE(Boolean.class),
    //关闭网页
    WEB_CLOSE,
    //频繁触发回收
    GC_FREQUENTLY,
    //释放开屏广告
    RELEASE_SPLASH_VIDEO,
    //主题分类选中
    THEME_CLASSIFY_INDEX,
    //首页导航到主页
    NAVIGATION_HOME,
    //发布完成
    CREATION_PUBLISH(Integer.class),
    //主页刷新标识
    MAIN_REQUEST_REFRESH,
    //开关音乐
    MUSIC_SWITCH(Boolean.class),
    //首页选中Debug腮红主题
    DEBUG_BLUSHER_NAME(String.class),
    //API刷新，Debug用
    API_REFRESH,
    //按标签展示引导，Debug用
    SHOW_GUIDE_DEBUG(Integer.class),

    SHOW_MESSAGE_NEW_POPUP(String.class),

    //展示弹窗
    POPUP_SHOW(Integer.class),

    AVATAR_CHANGE,//角色变更

    COMMUNITY_ITEM_LIKE_CHANGED(String.class),

    BGM_SOUND_SWITCH(String.class),
    BGM_PLAYING_STATE(Boolean.class),
    DEVICE_SILENT(Boolean.class),

    DRAW_SAME_COLOR(Boolean.class),
    ;

    /**
     * Null for constants built through the no-argument constructor, such as WEB_CLOSE.
     */
    private Class<?> type;

    KidsEvent() {
    }

    KidsEvent(Class<?> type) {
        this.type = type;
    }

}

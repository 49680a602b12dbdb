package com.jalnoren.utils.rxbus;

import androidx.lifecycle.Lifecycle;

/**
 * Description RxBus事件列表
 */
public enum KidsEvent {

    /**
     * Constants are both bus tags and, for the typed ones, documentation of the payload; a
     * subscriber registered by constant receives whatever value is posted with it.
     */
    APP_LAUNCH_EXIST,  // 退出APP启动界面
    APP_GLOBAL_CONFIG(Boolean.class),  // app的全局变量是否初始化好

    APP_UPDATE_WINDOW_FINISH,  // APP更新弹窗弹出完成

    APP_LAUNCH_SPLASH_END,  // 启动界面SplashAcitivity展示完成

    SPLASH_FINISH,  // 启动页结束

    ROUTE_GO_BACK,  // 返回事件，未处理结果不执行back
    GAME_ENTER, // 游戏启动回调

    GAME_UPDATE_SHOW(Boolean.class),  // 显示游戏更新弹窗(首页)

    GAME_DOWNLOAD_INFO(Object.class), // 收到下载消息
    GAME_BASE_DOWNLOAD_INFO(Object.class), // 收到下载消息 游戏基础包下载
    GRAFT_DOWNLOAD_INFO(Object.class), // 收到下载消息 嫁接资源下载
    GAME_DOWNLOAD_FINISH(Object.class),  // 游戏下载完成

    AD_REWARD_VIDEO_LOAD(Boolean.class), // 激励广告加载结果事件

    NET_WIFI(Boolean.class), // wifi网络状态是否可用

    SVGA_PLAY_ENABLE(Boolean.class),   // svga动画可不可以进行播放

    WEB_CLOSE,   // WEB_关闭页面
    GC_FREQUENTLY, // GC是否频繁

    USER_UN_READ_COUNT(Integer.class), // aioUI未读数
    RELEASE_SPLASH_VIDEO,  // 释放开屏视频

    PlayCardEntryShow(Boolean.class), //游戏畅玩卡入口是否可展示
    PlayCardUpdate,  //游戏畅玩卡数据更新

    WEB_CLOSE_LOADING,   // WEB_关闭页面时的Loading

    Act005EntryShow(Boolean.class), //回馈活动入口是否可展示
    AIOLOS_INITED, // aios调用了lbox的init接口

    WEB_PBC_LIFECYCLE(Lifecycle.Event.class),  //web activity的生命周期回调数据

    GAME_INFO_REQUEST_COMPLETE(Boolean.class), //游戏相关接口请求完成

    MAIN_LOCAL_DELETE_MODE(Boolean.class), //本地模式下删除
    MAIN_LOCAL_DELETE_SELECT,

    IS_REWARD_FORE_GROUND(Boolean.class),//激励广告时是否进入后台
    ;

    /**
     * Only the constructor with a class sets this; events declared without one leave it null.
     * Nothing shown reads it, so it does not limit what post accepts.
     */
    private Class<?> type;

    KidsEvent() {
    }

    KidsEvent(Class<?> type) {
        this.type = type;
    }
}

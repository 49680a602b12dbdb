/*
 * Enumerates the analytics events. Each constant carries the Chinese event ID string that
 * SharjahPoint.report sends as the event identifier.
 */
package com.jalnoren.color.analytics.sharjah;

/**
 * 定义所有的事件ID字符串
 */
public enum SharjahEvent {

    // 主页 进入主页
    MainEnter("主页-进入主页"),
    // 切换当前tab 展示：切换
    MaintTabChanged("主页-切换界面"),
    // 进入default页
    DefaultPageEnter("主页-进入DefaultPage"),
    // 首页展示图片加载时间
    MainImageLoad("主页-首页展示图片"),
    // 主页封面列表页 主题展示：画作展示
    MainThemeShow("主页-画作展示"),
    // 点击某个画   画作
    MainClickPaint("主页-点击画作"),
    // 点击画册按钮
    MainClickPaintAlbum("主页-画册点击"),
    // 进入画册
    MainEnterPaintAlbum("主页-进入画册"),

    // 涂色相关的统计
    // 涂色完成
    PaintComplete("画作-涂色完成"),
    // 画作完成
    PaintDrawComplete("画作-画作完成"),
    // 画作完成页面点击动作
    PaintDrawCompleteClick("画作-画作完成点击"),
    // 画作退出
    PaintDrawExit("画作-画作退出"),

    // 下载相关
    THEME_DOWNLOAD_START("主题-下载-开始下载"),
    THEME_DOWNLOAD_SUCCESS("主题-下载-下载完成"),
    THEME_DOWNLOAD_FAIL("主题-下载-下载失败"),
    // 社区相关的统计
    CommunityPageAction("社区-页面行为"),
    CommunityPublish("社区-发布作品"),
    CommunityMessageNew("社区-点赞弹窗"),
    CommunityPublishedClick("社区-我的发布点击"),
    CommunityDetailClick("社区-作品详情页点击"),

    // 引导相关的
    PaintGuideShow("引导-引导展示"),
    PaintGuideFinished("引导-引导结束"),

    // 分享相关
    ShareImageError("分享-失败"),
    /**
     * This lone semicolon ends the constant list so the constructor and field can follow, and new
     * constants must be added above it.
     */
    ;

    SharjahEvent(String eventId) {
        this.eventId = eventId;
    }

    /**
     * Reporting code reads this value directly as the ID sent for the event, so editing a string
     * changes what is reported.
     */
    public final String eventId;
}

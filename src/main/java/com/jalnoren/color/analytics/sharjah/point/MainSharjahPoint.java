package com.jalnoren.color.analytics.sharjah.point;

import com.jalnoren.color.analytics.sharjah.SharjahEvent;
import com.jalnoren.color.analytics.sharjah.SharjahPoint;

/**
 * 主页的打点
 */
public class MainSharjahPoint {

    /**
     * Remembered tab name attached to paint click and show events; it starts as "主页" until the
     * first tab change.
     */
    private static String sCurrentActiveTab = "主页";

    /**
     * 进入主页统计
     *
     * @param isPushLaunched 是否由push启动
     * @param isLocalPush    是否本地push
     * @param backUpTab      本次打开的backup当前tab
     * @param showStarStatus 引导星星是否展示
     */
    public static void enterMainPage(boolean isPushLaunched, boolean isLocalPush, String backUpTab, boolean showStarStatus) {
        new SharjahPoint(SharjahEvent.MainEnter)
                .addParam("source", isPushLaunched ? "推送唤起" : "主动开启")// 是否为 推送拉起
                .addParam("push", isPushLaunched ? (isLocalPush ? "本地推送" : "服务端推送") : "无")// 是否是 本地push带来的启动
                .addParam("tab", backUpTab)// 本次打开的backup当前tab
                .addParam("sticker", showStarStatus ? "未展示" : "展示")// 引导星星是否展示
                .report();
    }

    public static void enterDefaultPage() {
        new SharjahPoint(SharjahEvent.DefaultPageEnter)
                .report();
    }

    public static void enterPaintAlbum() {
        new SharjahPoint(SharjahEvent.MainEnterPaintAlbum)
                .report();
    }

    public static void clickPaintAlbum(String result, String paintingId) {
        new SharjahPoint(SharjahEvent.MainClickPaintAlbum)
                .addParam("result", result)
                .addParam("paintingID", paintingId)
                .report();
    }

    /**
     * 封面点击
     *
     * @param sort     当前页
     * @param cover    封面类型
     * @param result   封面点击结果
     * @param paintId  封面编号
     * @param label    运营标签
     * @param order    排序情况
     */
    public static void clickPaintResult(String sort, String cover, String result, String paintId, String label, String order) {
        new SharjahPoint(SharjahEvent.MainClickPaint)
                .addParam("sort", sort)
                .addParam("cover", cover)
                .addParam("result", result)//封面点击结果
                .addParam("paintingID", paintId)
                .addParam("Label", label)
                .addParam("order", order)
                .addParam("tab", sCurrentActiveTab)//当前tab页面
                .report();
    }

    /**
     * 画作展示
     *
     * @param sort           -当前页
     * @param style          -封面类型
     * @param order          -画作id
     * @param label          -运营标签
     * @param currentTabType -排列顺序
     * @param isAllTab       -当前展示的是否是全部
     */
    public static void paintShowResult(String sort, String style, String order, String label, String currentTabType, boolean isAllTab) {
        new SharjahPoint(SharjahEvent.MainThemeShow)
                .addParam("sort", isAllTab ? "All" : sort)
                .addParam("cover", style)
                .addParam("paintingID", order)
                .addParam("Label", label)
                .addParam("order", currentTabType)
                .addParam("tab", sCurrentActiveTab)
                .report();
    }

    /**
     * 进入切换的主页tab
     *
     * @param tabName      -当前tab展示的title
     * @param isAutoScroll -是否是自动切换：自动 手动
     */
    public static void mainPageTabChanged(String tabName, boolean isAutoScroll) {
        // Updated before the report so later click and show events carry this tab.
        sCurrentActiveTab = tabName;
        new SharjahPoint(SharjahEvent.MaintTabChanged)
                .addParam("tab", tabName)
                .addParam("type", isAutoScroll ? "自动" : "手动")
                .report();
    }

    /**
     * 社区评论点赞弹窗
     *
     * @param type -点击什么按钮出现弹窗
     */
    public static void communityMessageNew(String type) {
        new SharjahPoint(SharjahEvent.CommunityMessageNew)
                .addParam("action", type)
                .report();
    }

    /**
     * 作品详情点击
     *
     * @param category  -点击动作
     * @param paintId   封面id
     * @param paintUUID 作品id
     * @param clickType 作品分类
     */
    public static void communityDetailClick(String category, String paintId, String paintUUID, String clickType) {
        new SharjahPoint(SharjahEvent.CommunityDetailClick)
                .addParam("action", category)
                .addParam("paintingID", paintId)
                .addParam("contentID", paintUUID)
                .addParam("category", clickType)
                .report();
    }

    /**
     * 我的发布界面点击 按钮
     *
     * @param action     按钮
     * @param category   -作品分类
     * @param paintingId 封面id
     */
    public static void communityPublishedClick(String action, String category, String paintingId) {
        new SharjahPoint(SharjahEvent.CommunityPublishedClick)
                .addParam("action", action)
                .addParam("category", category)
                .addParam("paintingID", paintingId)
                .report();
    }

    /**
     * 各种社区单一操作
     *
     * @param page     -封面id
     * @param action   -操作
     * @param category -作品id
     */
    public static void communityPageAction(String page, String action, String category) {
        new SharjahPoint(SharjahEvent.CommunityPageAction)
                .addParam("paintingID", page)
                .addParam("contentID", category)
                .addParam("action", action)
                .report();
    }

    /**
     * 发布作品
     *
     * @param paintId   封面id
     * @param pageType  -分类id
     * @param category  -页面
     * @param paintUUID -作品id
     */
    public static void communityPublish(String paintId, int pageType, String category, String paintUUID) {
        new SharjahPoint(SharjahEvent.CommunityPublish)
                .addParam("page", category)
                .addParam("paintingID", paintId)
                .addParam("categoryID", pageType)
                .addParam("contentID", paintUUID)
                .report();
    }

    /**
     * Download start, success and fail all key the event by url.
     */
    public static void DownStart(String url) {
        new SharjahPoint(SharjahEvent.THEME_DOWNLOAD_START)
                .addParam("url", url)
                .report();
    }
    public static void DownSUCCESS(String url) {
        new SharjahPoint(SharjahEvent.THEME_DOWNLOAD_SUCCESS)
                .addParam("url", url)
                .report();
    }
    public static void DownFail(String url,String errMsg,String errorCode) {
        new SharjahPoint(SharjahEvent.THEME_DOWNLOAD_FAIL)
                .addParam("url", url)
                .addParam("errorMsg", errMsg)
                .addParam("errorCode", errorCode)
                .report();
    }
}

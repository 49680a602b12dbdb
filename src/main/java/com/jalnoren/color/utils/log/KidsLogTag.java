/*
 * Lists the log categories used across the app. Each constant pairs a Timber tag, used for
 * filtering, with a bracketed display name that KidsLogUtil prepends to every message. It also
 * carries a flag that decides whether the category is printed through Timber at all. Several
 * constants share a tag, so a tag filter can match more than one category.
 */
package com.jalnoren.color.utils.log;

/**
 * 日志分类标签,日志分类枚举
 * <p>
 * Tag：方便过滤日志，筛选功能。
 * Name：显示在日志文件中的内容，方便区别来源分类。
 */
public enum KidsLogTag {
    RELEASE_TAG("KidsInfo", "【App信息】", true),  // APP 相关信息
    AsmProxy("AsmProxy", "【AsmProxy】", true),  // Asm代理类
    /**
     * With showLog false, both HTTP categories are silently dropped by KidsLogUtil.timberPrint at
     * every level.
     */
    KIDS_HTTP("KidsHttp", "【网络请求】", false), // 请求的日志
    KIDS_HTTP_RESULT("KidsHttp", "【请求结果】", false), // 请求的结果日志
    PUBLISH_DNS("PublishDNS", "【PublishDns】", true), // 发布切换DNS的日志输出
    Bundle("KidsBundle", "【Bundle处理】", true), // Bundle处理日志输出
    ANALYTICS("WorldReport", "【行为统计】", true), // 行为统计
    PACKAGE_DOWN("PackageDown", "【子包下载】", true), // 子包下载进度
    ImageLoad("ImageLoad", "【图片加载】", true), // 图片加载
    FILE_DOWN("FileDown", "【文件下载】", true), // 文件下载
    GAME_DOWNLOAD_COMPLETE_DEAL("GameDownloadCompleteDeal", "【子包下载完成】", true), // 游戏下载完成后的处理
    /**
     * Shares the tag "KIS_AD_LOG" with KIS_AD_LOG below, so filtering on that tag shows both, told
     * apart only by their display names.
     */
    AD_MANAGER("KIS_AD_LOG", "【广告变现】", true), // 广告日志
    Google_Billing("GoogleBilling", "【谷歌订阅】", true), // 谷歌订阅
    App_State("AppState", "【APP状态】", true), // APP状态
    Home("Home", "【首页】", true), // 首页相关
    User_Timer("WorldRestUserTimer", "【使用时长】", true), // 家长中心 -- 使用时长
    Rest("WorldRest", "【休息页】", true), // 家长中心 -- 休息页
    Parent_Center("WorldParentCenter", "【家长中心】", true), // 家长中心
    Event("Event", "【事件】", true), // 事件
    MODULE_PLUGIN("ModulePlugin", "【模块组件】", true), // 模块组件
    KIS_AD_LOG("KIS_AD_LOG", "【广告】", true), // 广告日志输出
    FIREBASE("Firebase", "【Firebase】", true), // Firebase 日志
    RECOMMEND("Recommend", "【推荐算法】", true), // 推荐算法日志
    GLOBAL_CONFIG("GlobalConfig", "【全局配置】", true), // 全局配置日志
    Game_Call("GameCall", "【游戏调用】", true), // 游戏调用日志
    /**
     * Disabled like the HTTP tags, so DEBUG messages never reach Timber.
     */
    DEBUG("Debug", "【调试】", false), // 调试日志
    Network("Network", "【网络】", true), // 网络日志
    Video("WorldVideo", "【视频】", true), // 视频日志
    Account("Account", "【帐号】", true), // 帐号日志
    GameResources("GameResources", "【游戏资源】", true), // 游戏资源日志
    Exception("Exception", "【异常】", true), // 异常日志
    Push("Push", "【推送】", true), // 推送日志
    Ump("UmpVerify", "【Ump】", true), // Ump验证日志
    ParentVerify("ParentVerify", "【家长验证】", true), // 家长验证
    PlayCard("PlayCard", "【畅玩卡】", true), // 畅玩卡
    DrawColor("DrawColor", "【涂色】", true), // 涂色
    Work("WorkManager", "【作业】", true), // 作业
    Scheme("Scheme", "【Scheme】", true), // Scheme
    Community("Community", "【社区】", true), // 社区
    ;

    /**
     * Passed to Timber.tag and also the name read by releaseLogI.
     */
    private final String moduleLogTag;
    /**
     * Concatenated directly before the message text, with no separator.
     */
    private final String moduleLogName;
    /**
     * Checked in timberPrint before anything is formatted; false means the message is discarded.
     */
    private final boolean showLog;

    KidsLogTag(String logTag, String logName, boolean showLog) {
        this.moduleLogTag = logTag;
        this.moduleLogName = logName;
        this.showLog = showLog;
    }

    public String getModuleLogTag() {
        return moduleLogTag;
    }

    public String getModuleLogName() {
        return moduleLogName;
    }

    public boolean isShowLog() {
        return showLog;
    }
}

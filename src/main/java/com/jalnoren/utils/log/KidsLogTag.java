/*
 * Enumerates the log channels: each constant pairs a logcat tag with a bracketed label that
 * KidsLogUtil prefixes to every message, plus a flag that decides whether KidsLogUtil.timberPrint
 * emits the message at all. Several constants share one logcat tag and differ only in their label.
 */
package com.jalnoren.utils.log;

/**
 * 日志用的Tag
 */
public enum KidsLogTag {

    RELEASE_TAG("KidsInfo", "【App信息】", true),
    AsmProxy("AsmProxy", "【AsmProxy】", true),
    /**
     * Both HTTP constants share the tag KidsHttp and have showLog false, so timberPrint drops
     * their messages; DEBUG is the only other constant with showLog false.
     */
    KIDS_HTTP("KidsHttp", "【网络请求】", false),
    KIDS_HTTP_RESULT("KidsHttp", "【请求结果】", false),
    PUBLISH_DNS("PublishDNS", "【PublishDns】", true),
    Bundle("KidsBundle", "【Bundle处理】", true),
    ANALYTICS("WorldReport", "【行为统计】", true),
    PACKAGE_DOWN("PackageDown", "【子包下载】", true),
    ImageLoad("ImageLoad", "【图片加载】", true),
    FILE_DOWN("FileDown", "【文件下载】", true),
    GAME_DOWNLOAD_COMPLETE_DEAL("GameDownloadCompleteDeal", "【子包下载完成】", true),
    AD_MANAGER("KIS_AD_LOG", "【广告变现】", true),
    Google_Billing("GoogleBilling", "【谷歌订阅】", true),
    App_State("AppState", "【APP状态】", true),
    Home("Home", "【首页】", true),
    User_Timer("WorldRestUserTimer", "【使用时长】", true),
    Rest("WorldRest", "【休息页】", true),
    Parent_Center("WorldParentCenter", "【家长中心】", true),
    Event("Event", "【事件】", true),
    GAME_LOG("GameLog", "【子包日志】", true),
    NEW_GAME_POP("NewGamePop", "【新品弹窗】", true),
    MODULE_PLUGIN("ModulePlugin", "【模块组件】", true),
    /**
     * Shares the logcat tag KIS_AD_LOG with AD_MANAGER, so both appear under one tag and are told
     * apart only by their labels.
     */
    KIS_AD_LOG("KIS_AD_LOG", "【广告】", true),
    FIREBASE("Firebase", "【Firebase】", true),
    RECOMMEND("Recommend", "【推荐算法】", true),
    GLOBAL_CONFIG("GlobalConfig", "【全局配置】", true),
    Game_Call("GameCall", "【游戏调用】", true),
    DEBUG("Debug", "【调试】", false),
    Network("Network", "【网络】", true),
    Video("WorldVideo", "【视频】", true),
    Account("Account", "【帐号】", true),
    GameResources("GameResources", "【游戏资源】", true),
    Exception("Exception", "【异常】", true),
    Push("Push", "【推送】", true),
    Ump("UmpVerify", "【Ump】", true),
    ParentVerify("ParentVerify", "【家长验证】", true),
    PlayCard("PlayCard", "【畅玩卡】", true),

    // 活动
    Act005("Act005", "【活动005】", true),
    Act006("Act006", "【活动006】", true),

    // 空间清理
    SPACE_CLEAN("SpaceClean", "【空间清理】", true);

    private final String moduleLogTag;
    private final String moduleLogName;
    /**
     * When false, timberPrint discards messages for this constant; releaseLogI does not consult
     * it.
     */
    private final boolean showLog;

    KidsLogTag(String moduleLogTag, String moduleLogName, boolean showLog) {
        this.moduleLogTag = moduleLogTag;
        this.moduleLogName = moduleLogName;
        this.showLog = showLog;
    }

    public String getModuleLogName() {
        return moduleLogName;
    }


    public String getModuleLogTag() {
        return moduleLogTag;
    }

    public boolean isShowLog() {
        return showLog;
    }
}

/*
 * String keys for looking up plugin implementations through the route module manager.
 * GameAssetsPao, for example, passes PLUGIN_GAME_ASSETS to ARouteModuleManager.get().getPlugin,
 * casts the result to IGameAssets and treats a null result as "not installed", falling back to a
 * no-op. Every path here has two segments: a group beginning with "/Color_" and then a name. The
 * class holds only public static final Strings, so it keeps no state and needs no call order.
 */
package com.jalnoren.service.coloring.api.arouter;

import androidx.annotation.Keep;

/**
 * The fields are compile-time constant Strings, so Java copies their values into callers such as
 * GameAssetsPao at compile time. Changing a value here therefore needs those callers recompiled
 * before they see it.
 */
@Keep
public class ARoutePathConstant {
    /**
     * 基础信息插件
     */
    public final static String PLUGIN_BASE = "/Color_Base/Base";

    //广告
    /**
     * UMP插件
     */
    public final static String PLUGIN_AD_UMP = "/Color_Ad_Ump/Ump";
    /**
     * 广告模块组件初始化能力插件
     */
    public final static String PLUGIN_AD_BASE = "/Color_Ad_Base/AdBaseManager";

    /**
     * 数据统计插件 AiolosImpl
     */
    public final static String PLUGIN_AIOLOS = "/Color_Aiolos/Aiolos";
    /**
     * GoogleRate相关的插件功能
     */
    public final static String PLUGIN_GOOGLE_RATE = "/Color_GoogleRate/GoogleRate";
    /**
     * GooglePay相关的插件功能
     */
    public final static String PLUGIN_GOOGLE_PAY = "/Color_GooglePay/GooglePay";
    /**
     * 核验相关的插件功能
     */
    public final static String VERIFY_IMPL = "/Color_verify/VerifyImpl";
    /**
     * 核验相关的Google插件功能
     */
    public final static String PLUGIN_GOOGLEVERIFY = "/Color_GoogleVerify/Verify";
    /**
     * YoutubeVideo相关的插件功能
     */
    public final static String PLUGIN_YOUTUBE_VIDEO = "/Color_YoutubeVideo/YoutubeVideo";
    /**
     * timer相关的插件功能
     */
    public final static String PLUGIN_TIMER = "/Color_Timer/Timer";
    /**
     * WebView相关的插件功能
     */
    public final static String PLUGIN_WEB_VIEW = "/Color_WebView/WebView";
    /**
     * play card 相关功能
     */
    public final static String PLUGIN_PLAY_CARD = "/Color_PlayCard/PlayCard";
    /**
     * 休息模式
     */
    public final static String PLUGIN_REST = "/Color_Rest/Rest";
    /**
     * game must play
     */
    public final static String PLUGIN_GAME_MUST_PLAY = "/Color_GameMustPlay/GameMustPlay";
    /**
     * VideoOl 相关的插件功能
     */
    public final static String PLUGIN_VIDEO_ONLINE = "/Color_VideoOl/VideoOl";
    /**
     * 开发者相关的插件功能
     */
    public final static String PLUGIN_DEVELOP_KIT = "/Color_Develop_Kit/DevelopKit";
    /**
     * Air测试模式相关的插件功能
     */
    public final static String PLUGIN_DEVELOP_AIR_TEST = "/Color_Develop_Air_Test/DevelopAirTest";
    /**
     * Mock数据相关的插件功能
     */
    public final static String PLUGIN_MOCK = "/Color_Mock/Mock";
    /**
     * 华为推送插件
     */
    public final static String PLUGIN_HW_PUSH = "/Color_HuaweiPush/HuaweiPush";
    /**
     * GraftSample 插件
     */
    public final static String PLUGIN_GRAFT_SAMPLE = "/Color_GraftSample/GraftSample";
    /**
     * Fix游戏Bug 插件
     */
    public final static String PLUGIN_GAMEFIX = "/Color_GameFix/GameFix";
    /**
     * 通用颜色插件
     */
    public final static String PLUGIN_COLOR = "/Color_Color/Color";
    /**
     * 账号相关的插件
     */
    public final static String PLUGIN_ACCOUNT = "/Color_Account/Account";
    /**
     * Bugly
     */
    public final static String PLUGIN_BUGLY = "/Color_Bugly/Bugly";
    /**
     * 游戏资源模块
     */
    public final static String PLUGIN_GAME_ASSETS = "/Color_GameAssets/GameAssets";
    /**
     * googleVideoView相关的插件功能
     */
    public final static String PLUGIN_VIDEO_VIEW = "/Color_VideoView/VideoView";
    /**
     * Google订阅功能
     */
    public final static String PLUGIN_GOOGLE_SUBSCRIBE = "/Color_GoogleSubscribe/Subscribe";
    /**
     * Firebase功能
     */
    public final static String PLUGIN_FIREBASE = "/Color_Firebase/Firebase";

    /**
     * This path has no doc comment but uses the same "/Color_Group/Name" form. Unlike
     * PLUGIN_GOOGLE_PAY, the constant name has no underscore between GOOGLE and UPDATE.
     */
    public final static String PLUGIN_GOOGLEUPDATE = "/Color_GoogleUpdate/GoogleUpdate";
    /**
     * 世界模块
     */
    public final static String PLUGIN_WORLD = "/Color_World/World";
    /**
     * 世界模块家长中心
     */
    public final static String PLUGIN_WORLD_PARENT_CENTER = "/Color_WorldParentCenter/WorldParentCenter";
    /**
     * 新游戏弹框
     */
    public final static String PLUGIN_NEW_GAME_POP = "/Color_NewGamePop/NewGamePop";
}

/*
 * Route paths under which plugins are registered with the ARouter library and looked up through
 * ARouteModuleManager.getPlugin, which also uses each string as its cache and blacklist key. @Keep
 * stops code shrinking from removing or renaming this class. Every path has two segments, and
 * ARouter by default treats the first segment as the route group.
 */
package com.jalnoren.service.api.arouter;

import androidx.annotation.Keep;

/**
 * Describe:主工程路由路径常量类
 */
@Keep
public class ARoutePathConstant {
    /**
     * Base route, without the Plugin_ prefix that the other plugin routes carry.
     */
    public static final String PLUGIN_BASE = "/Base/Base";

    public static final String PLUGIN_ACCOUNT = "/Plugin_Account/Account";

    public static final String PLUGIN_AIOLOS = "/Plugin_Aiolos/Aiolos";
    public static final String PLUGIN_TIMER = "/Plugin_Timer/Timer";
    public static final String PLUGIN_GOOGLEUPDATE = "/Plugin_GoogleUpdate/GoogleUpdate";
    public static final String PLUGIN_GAMEFIX = "/Plugin_GameFix/GameFix";
    public static final String PLUGIN_GRAFT = "/Plugin_Graft/Graft";
    public static final String PLUGIN_VIDEO_ONLINE = "/Plugin_VideoOl/VideoOl";
    public static final String PLUGIN_VIDEO_VIEW = "/Plugin_VideoView/VideoView";
    public static final String PLUGIN_GAME_ASSETS = "/Plugin_GameAssets/GameAssets";
    public static final String PLUGIN_SHARJAH = "/Plugin_Sharjah/Sharjah";
    public static final String PLUGIN_WEB_VIEW = "/Plugin_WebView/WebView";
    public static final String PLUGIN_NEW_GAME_POP = "/Plugin_NewGamePop/NewGamePop";
    public static final String PLUGIN_PLAY_CARD = "/Plugin_PlayCard/PlayCard";
    public static final String PLUGIN_MOCK = "/Plugin_Mock/Mock";
    public static final String PLUGIN_AD_BASE = "/Plugin_Ad_Base/AdBaseManager";
    public static final String PLUGIN_AD_UMP = "/Plugin_Ad_Ump/Ump";
    public static final String PLUGIN_BUGLY = "/Plugin_Bugly/Bugly";
    public static final String PLUGIN_DEVELOP_KIT = "/Plugin_Develop_Kit/DevelopKit";
    public static final String PLUGIN_DEVELOP_AIR_TEST = "/Plugin_Develop_Air_Test/DevelopAirTest";
    public static final String PLUGIN_FIREBASE = "/Plugin_Firebase/Firebase";
    /**
     * Act005Pao uses this path and Act006Pao uses the next one; a string that matches no
     * registered route makes the lookup return null, so every facade call falls back to its
     * default.
     */
    public static final String PLUGIN_ACT005 = "/Plugin_Act005/Act005";
    public static final String PLUGIN_ACT006 = "/Plugin_Act006/Act006";
    public static final String PLUGIN_GOOGLE_SUBSCRIBE = "/Plugin_GoogleSubscribe/Subscribe";
    public static final String PLUGIN_REST = "/Plugin_Rest/Rest";
    public static final String PLUGIN_COURSE = "/Plugin_Course/Course";
    public static final String PLUGIN_GOOGLE_RATE = "/Plugin_GoogleRate/GoogleRate";
    public static final String PLUGIN_GOOGLE_PAY = "/Plugin_GooglePay/GooglePay";
    public static final String PLUGIN_GOOGLEVERIFY = "/Plugin_GoogleVerify/Verify";
    public static final String PLUGIN_YOUTUBE_VIDEO = "/Plugin_YoutubeVideo/YoutubeVideo";
    public static final String PLUGIN_WORLD = "/Plugin_World/World";
    public static final String PLUGIN_WORLD_PARENT_CENTER = "/Plugin_WorldParentCenter/WorldParentCenter";

    /**
     * Its group segment is lowercase and has no Plugin_ prefix, unlike the plugin routes above.
     */
    public static final String VERIFY_IMPL = "/verify/VerifyImpl";
}

/*
 * Defines a fixed catalogue of analytics events, each constant pairing an event code with a
 * readable label, most labels in Chinese. The constructor only stores the two strings,
 * getEventCode and getEventName hand them back unchanged, and toString joins both into one line
 * for logs. Constants have no behaviour of their own and are grouped by feature area: error
 * reports, sub-package and bundle downloads, home-page areas, subscriptions, accounts, push, ad
 * consent, campaign activities and a closing block of supplementary events.
 */
package com.jalnoren.analytics.point;

import androidx.annotation.NonNull;

/**
 * Each constant is a single shared instance created when the enum class is initialised, so its
 * name() and ordinal() come from the identifier and its place in this list; anything that stores
 * ordinal() values would see them shift if constants are inserted or reordered above it.
 */
public enum AiolosEvent {
    //APP异常
    EXCEPTION("E6B179BCF_21E5_47D9_9D3B_7D9137F26330", "开发配置-异常上报"),
    /**
     * Reported when XXTEA encryption fails, per its label; the constant only carries the code and
     * label, so the code that calls it decides what extra data goes with the event.
     */
    EXCEPTION_XXTEA("EE4FF940F_CF43_4C11_8A22_79E6797E3ED6", "开发配置-XXTEA加密失败上报"),
    ORDER_REPAIR_RESULT("EAF50B165_30DC_4B7F_B6BB_63765179B2BE", "开发统计-谷歌补单结果"),
    SPLASH_VIDEO_ERROR("E0AB0E6F5_2DF6_4DFD_A341_19AE53D323FA", "开发配置-启动视频加载错误"),
    REWARDED_VIDEO_ERROR("E91423440_73EB_47C4_84EE_2FB42E5B45C2", "开发配置-激励视频加载错误"),
    JSON_CONVERT_ERROR("E580F4FD1_A03F_4394_B10F_3B82E6A12A67", "开发配置-json转换异常"),
    API_ERROR("E4895A8E6_5E6B_4D09_B528_5D159DFED99F", "开发配置-接口异常"),
    FIX_MAIN_ERROR("E3F7CF444_FB3F_4A35_9C85_715D55DF558A", "开发配置-首页修复setDecorPadding"),
    GAME_INIT_TASK_ERROR("E346B61DF_A581_4D8C_839C_2FCD9CDFE7AD", "开发统计-游戏初始化任务错误"),
    GAME_INSTALL_RECORD_EXCEPTION("E0365F951_50BB_496E_A60C_EA774323AE53", "开发统计-获取游戏安装记录异常"),
    GAME_INSTALL_RECORD_GSON_ERROR("EDCE1F5A1_39A7_498B_AB2D_21313BECD942", "开发统计-获取游戏安装记录转换错误"),
    GAME_INSTALL_RECORD_FIX("EDDDB8D9C_3348_4F1B_9E0C_FB7E8849F013", "开发统计-游戏安装记录修复"),
    PACKAGE_DOWNLOAD_URL_ERROR("E11536738_BB7C_4410_812E_E26198392457", "开发配置-子包下载地址获取异常"),
    GAME_STARTED_STATE_ERROR("ED9930040_3349_413B_8DA5_1681B98DB4C9", "开发统计-GameStarted状态错误"),

    //父组件研发
    DEFAULT_PAGE_LAUNCH("E7D6FFA9D_35E2_4FBF_845E_442F9DFDA29B", "DefaultPage-启动上报"),
    DEFAULT_PAGE_EXIT("E231BB40A_AEC2_48F1_8939_533D5E852D4A", "DefaultPage-退出上报"),
    DEFAULT_PAGE_DOWNLOAD_START("E7753AD84_7E66_4773_A2E3_3C6AEE327C4C", "DefaultPage-子包下载-点击下载"),
    DEFAULT_PAGE_DOWNLOAD_SUCCESS("EF66AF809_80C0_46B0_A2A6_DF228B15BD80", "DefaultPage-子包下载-下载成功"),

    //父组件运营
    DOWNLOAD_CLICK("7a58c9f0-0cbc-4970-888f-3a15b3c1dea9", "公共统计-子包下载-点击下载"),
    DOWNLOAD_COMPLETE("60cba329-2394-401d-96a0-ca17c629629d", "公共统计-子包下载-下载完成"),
    DOWNLOAD_TIME("0e4c5216-0687-4e44-9c19-9a1bfa1d7cc9", "公共统计-子包下载-下载用时"),
    DOWNLOAD_START_FAIL("f250ce14-0efc-40fc-8d8a-fdc3078adf90", "公共统计-子包下载-点击未开始下载"),
    DOWNLOAD_FAIL("a4b8f326-b5f6-40b2-8c28-b67ccba86c45", "公共统计-子包下载-子包下载失败"),
    DOWNLOAD_SOUND_RESULT("f6a0852a-f325-417d-a93b-c4c6d15cf757", "公共统计-子包下载-子包语言包下载"),
    DOWNLOAD_FAILED_CLEAR("d051ef3f-9c5a-4624-90f4-1d9fb45d74eb", "公共统计-子包下载-未下载完成子包清理"),
    DOWNLOAD_SILENT_START("d6b405fb-7e9d-4299-89d5-480b7d6d670b", "公共统计-静默下载-静默下载开始"),
    DOWNLOAD_SILENT_COMPLETE("472d8064-e09d-41d0-834d-1a84228d5039", "公共统计-静默下载-静默下载完成"),
    DOWNLOAD_FAST_FOLLOW_COMPLETE("E583DC6A2_D747_46D0_91AF_61AF5937DA6A", "公共统计-子包下载-FastFollow下载完成"),
    /**
     * The four bundle events mirror the sub-package funnel with start, completion, failure and
     * elapsed time; their codes are opaque strings and must be kept exactly as they are.
     */
    BUNDLE_DOWNLOAD_START("ME8848D00_2A83_FB61_1D57_3C0CE3264AC2", "公共统计-Bundle下载-开始下载"),
    BUNDLE_DOWNLOAD_COMPLETE("F1F94A8B8_82D2_5915_E506_7D6F61D6B072", "公共统计-Bundle下载-下载完成"),
    BUNDLE_DOWNLOAD_FAIL("N9E7FBBA3_ED09_C367_57D7_AF92DE987A83", "公共统计-Bundle下载-下载失败"),
    BUNDLE_DOWNLOAD_TIME("P10D9AFFC_08CB_2021_12F5_3C7A968917B9", "公共统计-Bundle下载-下载用时"),

    //首页埋点
    HOME_NEW_LIVE_SHOW("homepage_new_pv", "首页-新品推荐曝光"),
    HOME_NEW_LIVE_CLICK("homepage_new_click", "首页-新品推荐点击"),
    GAME_START_VIEW_ACTION("E8E9B5C6E_904A_4706_8849_6D5D425AFBA0", "公共统计-子包启动-自启动弹窗点击"),
    GAME_LAUNCH_TIMEOUT("E6AE11170_F88C_45DC_9199_81B2681BCBD0", "开发统计-游戏启动超时"),
    GAME_OPT_ANR_TIMEOUT("E83FAC419_EEBF_4040_9FB8_BA61E9D3ECF4", "开发统计-游戏操作ANR超时"),

    /**
     * Age events separate the settings page, the new-user popup and the age result recorded at app
     * start.
     */
    AGE_SETTING_CLICK("setting_setage", "设置页-年龄设置"),
    AGE_POPUP_CLICK("newuser_setage", "新用户-年龄设置"),
    AGE_LAUNCH("startapp_age", "公共统计-启动-产品年龄结果"),

    SETTING_USE_TIME("E69F88916_1E0D_40D1_BED9_3B3422178889", "公共统计-家长中心-使用时长设置"),
    SETTING_DELETE_ACCOUNT_CLICK("setting_deleteaccount", "设置页-注销删除账号点击"),
    PARENT_TAB_CLICK("E30DBE3BF_24E8_4D95_9017_B2CD08901E5D", "公共统计-家长中心导航栏的点击次数"),

    /**
     * Subscription events span page display, the B-variant flow from exposure through package
     * click, payment start and success, payment errors and results, and entry clicks from the home
     * page.
     */
    SUBSCRIBE_SHOW("E0313014C_8D8C_4512_B58F_3B2E069A7A2A", "公共统计-订阅流程-订阅页面展示"),
    SUBSCRIBE_B_SHOW("subscribe_B_pv", "公共统计-订阅B方案-订阅页面曝光"),
    SUBSCRIBE_B_STAY_TIME("subscribe_B_staytime", "公共统计-订阅B方案-订阅页面停留时长"),
    SUBSCRIBE_B_PRODUCT_CLICK("subscribe_B_sku_click", "公共统计-订阅B方案-订阅套餐点击"),
    SUBSCRIBE_B_PAY_START("subscribe_B_startpay", "公共统计-订阅B方案-发起支付"),
    /**
     * This code contains a capital letter and a space; it is stored and returned verbatim, so any
     * comparison against it must match exactly.
     */
    SUBSCRIBE_B_PAY_SUCCESS("subscribe_B_Payment succeeded", "公共统计-订阅B方案-支付成功"),
    SUBSCRIBE_B_AD_SHOW("subscribe_B_AD_pv", "公共统计-订阅B方案-激励按钮展示"),
    SUBSCRIBE_B_AD_CLICK("subscribe_B_AD_click", "公共统计-订阅B方案-激励按钮点击"),
    SUBSCRIBE_B_BUY_CLICK("subscribe_B_button_click", "公共统计-订阅B方案-订阅按钮点击"),
    SUBSCRIBE_PAY_SUCCESS("EF2EF3C5F_B230_40A1_8D54_5F071A893C82", "公共统计-订阅流程-支付成功-套餐与优惠"),
    SUBSCRIBE_PAY_SUCCESS_USER("Payment_succeeded_new_or_old", "公共统计-订阅流程-支付成功-新老用户"),
    SUBSCRIBE_PURCHASE_SUCCESS("deba8935-d3b6-4282-bbc5-26e6fbf6e1b5", "付费统计-付费成功来源"),
    SUBSCRIBE_PRODUCT_EMPTY("subscribe_no_sku", "订阅页面-访问地区未配置套餐"),
    SUBSCRIBE_PRODUCT_ERROR("subscribe_product_error", "订阅页面-套餐错误"),
    SUBSCRIBE_CONNECT_ERROR("subscribe_connect_fail", "订阅页面连接失败"),
    SUBSCRIBE_PAY_ERROR("subscribe_pay_error", "付费统计-订阅支付错误"),
    SUBSCRIBE_PAY_RESULT("Payment_result", "付费统计-订阅支付结果"),
    SUBSCRIBE_PAY_TRACK("pay_track", "付费统计-支付流程路径"),
    SUBSCRIBE_HOME_MENU_CLICK("RB2FD5097_A40C_DC2A_9A20_D453D05C84EB", "首页-首页右上角会员入口点击"),
    SUBSCRIBE_CLICK("b172a4ce-bfd1-462c-b962-418a84ce3505", "付费统计-订阅页面内其他点击事件"),

    SUBSCRIBE_SERVICE_CLICK("subscribe_customerservice_click", "订阅页面在线客服点击"),
    SUBSCRIBE_TYPE("2024subscribe_access", "2024订阅页请求类型"),
    INSERT_PICTURE("0de96c7d-3c74-4a2a-9797-2835eb81ba29", "公共统计-活动插屏"),
    AD_UNLOCK("ad_unlock", "激励解锁来源"),

    //账号模块相关
    ACCOUNT_LOGIN_POPUP_SHOW("babyID_loginpop_pv", "公共统计-帐号模块-登录弹窗展示"),
    ACCOUNT_LOGIN_POPUP_CLICK("babyID_loginpop_click", "公共统计-帐号模块-登录弹窗点击"),
    ACCOUNT_LOGIN_RESULT("babyID_LoginResults", "公共统计-帐号模块-登录结果"),
    ACCOUNT_REGISTER_POPUP_SHOW("babyID_register_pv", "公共统计-账号模块-注册界面展示"),
    ACCOUNT_REGISTER_POPUP_CLICK("babyID_register_click", "公共统计-账号模块-注册界面点击"),
    ACCOUNT_REGISTER_RESULT("babyID_registerResult", "公共统计-账号模块-注册提交结果"),
    ACCOUNT_VERIFY_CODE_SEND("babyID_sendcode", "公共统计-账号模块-发送验证码"),
    ACCOUNT_BIND_GET_RESULT("babyID_Sync", "公共统计-账号模块-获取同步信息"),
    ACCOUNT_BIND_AGREE("babyID_Sync_click", "公共统计-账号模块-用户同意同步状态"),
    ACCOUNT_BIND_RESULT("babyID_SyncResults", "公共统计-账号模块-同步结果"),
    ACCOUNT_LOGOUT_SUCCESS("babyID_logout_success", "公共统计-账号模块-成功登出"),
    ACCOUNT_REGISTER_BIND_SHOW("babyID_register_syncPV", "公共统计-账号模块-注册后同步弹窗展示"),
    ACCOUNT_REGISTER_BIND_CLICK("babyID_register_syncClick", "公共统计-账号模块-注册后同步弹窗点击"),
    ACCOUNT_PASSWORD_FORGOT_SHOW("babyID_ChangePassword", "公共统计-账号模块-修改密码界面展示"),
    ACCOUNT_PASSWORD_FORGOT_CLICK("babyID_ChangePasswordClick", "公共统计-账号模块-修改密码界面点击"),
    ACCOUNT_PASSWORD_FORGOT_RESULT("babyID_ChangePasswordResult", "公共统计-账号模块-修改密码提交结果"),
    ACCOUNT_LOGIN_CHOOSE_SHOW("babyID_switchpop_Pv", "公共统计-帐号模块-选择登录or注册弹窗展示"),
    ACCOUNT_LOGIN_CHOOSE_CLICK("babyID_switchpop_Click", "公共统计-帐号模块-选择登录or注册弹窗点击"),

    /**
     * Frozen-account events record the popup's display and clicks separately from the babyID_
     * group.
     */
    ACCOUNT_FROZEN_SHOW("account_frozen_poppv", "公共统计-帐号模块-账号冻结弹窗展示"),
    ACCOUNT_FROZEN_CLICK("account_frozen_popclick", "公共统计-帐号模块-账号冻结弹窗点击"),

    /**
     * Push events trace a notification from receipt through tapping it to entering a sub-package.
     */
    PUSH_RECEIVE("push_appreceived", "推送-应用收到消息"),
    PUSH_CLICK("push_click", "推送-点击通知栏"),
    PUSH_LAUNCH("push_launch", "推送-进入子包"),

    /**
     * The ad-consent codes share one long prefix and differ only at the end, so a new constant
     * copied from one of them needs a distinct ending, or two constants will return the same code.
     */
    CMP_VERIFY_DIALOG_SHOW("E66B9E914_E559_3AE3_F0EF_5C20231025A1", "[广告组]新家长验证弹窗-展示次数"),
    CMP_VERIFY_DIALOG_RESULT("E66B9E914_E559_3AE3_F0EF_5C20231025A2", "[广告组]新家长验证弹窗-验证结果"),
    CMP_DIALOG_SHOW("E66B9E914_E559_3AE3_F0EF_5C20231025A3", "[广告组]CMP弹窗-展示次数"),
    CONSENT_BTN_SHOW("E66B9E914_E559_3AE3_F0EF_5C20231025A4", "[广告组]同意撤销按钮-展示次数"),
    CONSENT_BTN_CLICK("E66B9E914_E559_3AE3_F0EF_5C20231025A5", "[广告组]同意撤销按钮-点击次数"),
    MAIN_PAGE_SHOW("E66B9E914_E559_3AE3_F0EF_5C20231130A6", "[广告组]首页展示次数仅冷启动"),
    AD_CMP_CONSENT_TIME("E66B9E914_E559_3AE3_F0EF_5C20240223A7", "[广告组]CMP弹窗-CMP请求更新用户意见响应耗时"),
    AD_CMP_CONSENT_STATUS("E66B9E914_E559_3AE3_F0EF_5C20240223A8", "[广告组]CMP弹窗-UMPConsentStatus结果"),
    AD_CMP_CONSENT_FAIL("E66B9E914_E559_3AE3_F0EF_5C20240223A9", "[广告组]CMP弹窗-CMP请求更新用户意见失败"),
    //Play Card
    PLAY_CARD_ENTRY_SHOW("event004_icon_pv", "活动004-首页入口曝光"),
    PLAY_CARD_ENTRY_CLICK("event004_icon_click", "活动004-首页入口点击"),
    PLAY_CARD_POP_SHOW("event004_pop_pv", "活动004-弹窗曝光"),
    PLAY_CARD_POP_CLICK("event004_pop_click", "活动004-弹窗点击"),
    PLAY_CARD_POP_TIME("event004_pop_staytime_range", "活动004-弹窗停留时长"),
    PLAY_CARD_POP_RECEIVE_SHOW("event004_reward_pv", "活动004-奖励曝光"),
    PLAY_CARD_POP_RECEIVE_CLICK("event004_reward_click", "活动004-奖励点击"),
    PLAY_CARD_ACCOUNT_SHOW("event004_my_pv", "活动004-家长中心入口曝光"),
    PLAY_CARD_ACCOUNT_CLICK("event004_my_click", "活动004-家长中心入口点击"),

    // Act005
    ACT005_ENTRY_SHOW("event005_icon_pv", "活动005-首页入口曝光"),
    ACT005_POP_SHOW("event005_pop_pv", "活动005-弹窗曝光"),
    ACT005_POP_CLICK("event005_click", "活动005-全部弹窗点击"),
    ACT005_POP_SHOW_DURATION("event005_pop_staytime_range", "活动005-弹窗停留时长-区间"),
    ACT005_POP_GOT_REWARD_SHOW("event005_reward_pv", "活动005-奖励发放弹窗曝光"),
    ACT005_POP_GOT_SHOW("event005_lefttime_pv", "活动005-剩余时长弹窗曝光"),
    ACT005_REWARD("event005_success", "活动005-奖励获取成功"),
    // ACT006
    ACT006_POP_CLICK("event006_click", "活动006-全部弹窗点击"),
    ACT006_POP_SHOW("event006_pv", "活动006-全部弹窗曝光（即领取）"),

    // 首页轮播区曝光
    HOME_SCORLL_AREA_SHOW("homepage_lunbo_pv", "首页轮播区曝光"),
    HOME_SCROLL_AREA_CLICK("homepage_lunbo_click", "首页轮播区点击"),

    /**
     * Rewarded-ad events separate the start of playback from the reward actually being granted, so
     * the gap between the two counts shows ads that did not finish.
     */
    REWARD_CLICK("ad_reward_startplay", "海外-激励广告开始播放（点击激励）"),
    REWARD_SUCCESS("ad_reward_get", "海外-激励广告奖励发放成功"),

    // 主题区域曝光
    HOME_THEME_AREA_SHOW("homepage_theme_pv", "主题区域-曝光"),
    HOME_THEME_AREA_CLICK("homepage_theme_click", "主题区域-点击"),
    // 本地页面
    HOME_LOCAL_SHOW("recent_pv", "最近玩页面曝光"),
    HOME_LOCAL_DELETE_CLICK("mygames_delete", "最近玩-点击删除"),
    // 推荐区域曝光
    HOME_RECOMMEND_SHOW("suanfatuijian_pv", "算法推荐-区域曝光"),
    HOME_RECOMMEND_CLICK("suanfatuijian_click", "算法推荐-点击刷新"),
    // 限免盒子
    LIMIT_FREE_BOX_SHOW("limitfree_box_pv", "海外限时免费盒子曝光"),
    LIMIT_FREE_BOX_CLICK("limitfree_box_click", "海外限时免费盒子点击"),
    // 限免快速进入区域
    LIMIT_FREE_AREA_SHOW("limitfree_pv", "海外限时免费盒子点击"),
    LIMIT_FREE_AREA_CLICK("limitfree_click", "海外限时免费区域点击"),
    /**
     * The lone semicolon closes the constant list, so every constant above can end with a comma. A
     * new constant goes above this line.
     */
    //补充的事件
    APP_LAUNCH_NEW_USER("app_launch_new_user", "app launch new user"),
    APP_LAUNCH_TIME("app_launch_time", "app launch time"),
    APP_LAUNCH_VISIT_PACKAGE("app_launch_visit_package", "app launch visit package"),
    COURSE_HOME_CLICK("course_home_click", "course home click"),
    COURSE_HOME_SHOW("course_home_show", "course home show"),
    COURSE_PAGE_SHOW("course_page_show", "course page show"),
    DEFAULT_PACKAGE_TIME("default_package_time", "default package time"),
    HOME_API_SUCCESS("home_api_success", "home api success"),
    HOME_PAGE_SUCCESS("home_page_success", "home page success"),
    NET_TEST_DOWN_BEGIN("net_test_down_begin", "net test down begin"),
    NET_TEST_DOWN_FAIL("net_test_down_fail", "net test down fail"),
    NET_TEST_DOWN_SUCCESS("net_test_down_success", "net test down success"),
    NEW_GAME_POP_CLICK("new_game_pop_click", "new game pop click"),
    NEW_GAME_POP_CLOSE("new_game_pop_close", "new game pop close"),
    NEW_GAME_POP_ITEM_CLICK("new_game_pop_item_click", "new game pop item click"),
    NEW_GAME_POP_ITEM_SHOW("new_game_pop_item_show", "new game pop item show"),
    NEW_GAME_POP_SHOW("new_game_pop_show", "new game pop show"),
    NEW_USER_IN_2_MINS("new_user_in_2_mins", "new user in 2 mins"),
    PAGE_IP_CLICK("page_ip_click", "page ip click"),
    PARENT_ACCOUNT_CLICK("parent_account_click", "parent account click"),
    PARENT_ACCOUNT_SHOW("parent_account_show", "parent account show"),
    PARENT_CONTACT_LINK_CLICK("parent_contact_link_click", "parent contact link click"),
    PARENT_CONTACT_MENU_CLICK("parent_contact_menu_click", "parent contact menu click"),
    RATE_BUTTON_EXPLORE("rate_button_explore", "rate button explore"),
    REQUEST_CDN_SERVICE_FAILURE_ANALYTICS("E976F00FF_6902_4772_AEBF_54FB14E38D95", "公共统计-异常上报-CDN下载失败"),
    REQUEST_SERVICE_FAILURE_ANALYTICS("EF80DCD38_A891_42C2_B6A4_600679F0BB6A", "公共统计-异常上报-接口访问失败"),
    SINGLE_THEME_CLICK("single_theme_click", "single theme click"),
    SPLASH_MV_END_PLAY("splash_mv_end_play", "splash mv end play"),
    SPLASH_MV_START_PLAY("splash_mv_start_play", "splash mv start play"),
    YOUTUBE_NO_NET("youtube_no_net", "youtube no net"),
    ;

    /**
     * Set once in the constructor and never changed, so every caller sharing a constant sees the
     * same code.
     */
    private final String eventCode;
    /**
     * Human-readable label, used for display and logging rather than as an identifier.
     */
    private final String eventName;

    /**
     * Enum constructors are implicitly private and run once per constant during class
     * initialisation; both strings are stored as given, with no check for null, empty or repeated
     * codes, so uniqueness depends only on the constants written above.
     */
    AiolosEvent(String eventCode, String eventName) {
        this.eventCode = eventCode;
        this.eventName = eventName;
    }

    /**
     * Returns the stored code unchanged; this, not name(), is the value that identifies the event
     * outside the enum.
     */
    public String getEventCode() {
        return eventCode;
    }

    /**
     * Returns the stored label unchanged.
     */
    public String getEventName() {
        return eventName;
    }

    @NonNull
    @Override
    public String toString() {
        // Overrides the enum default, which would print only the constant name; for example
        // PUSH_CLICK prints AiolosEvent{eventCode='push_click', eventName='推送-点击通知栏'}. name() is
        // unaffected, so valueOf still expects "PUSH_CLICK" and throws IllegalArgumentException
        // for "push_click".
        return "AiolosEvent{" + "eventCode='" + eventCode + '\'' + ", eventName='" + eventName + '\'' + '}';
    }
}

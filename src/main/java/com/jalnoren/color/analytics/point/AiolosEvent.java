/*
 * Defines the fixed set of analytics events, each pairing an event code with a readable name whose
 * hyphen-separated segments give the event's category, section and action. AiolosPoint hands a
 * constant to AiolosSingleThread.recordEvent, or passes its code from getEventCode to startEvent
 * and endEvent. Constants hold no mutable state.
 */
package com.jalnoren.color.analytics.point;

public enum AiolosEvent {

    /**
     * Failure reports: interface request failures, CDN download failures, and the
     * developer-configuration exception and interface-error entries below.
     */
    REQUEST_SERVICE_FAILURE_ANALYTICS("EF80DCD38_A891_42C2_B6A4_600679F0BB6A", "公共统计-异常上报-接口访问失败"),//接口访问失败
    REQUEST_CDN_SERVICE_FAILURE_ANALYTICS("E976F00FF_6902_4772_AEBF_54FB14E38D95", "公共统计-异常上报-CDN下载失败"),//cdn 下载失败
    EXCEPTION("E6B179BCF_21E5_47D9_9D3B_7D9137F26330", "开发配置-异常上报"),//异常上报
    API_ERROR("E4895A8E6_5E6B_4D09_B528_5D159DFED99F", "开发配置-接口异常"),//统计接口异常信息

    /**
     * Startup reports: network state and the local artwork count.
     */
    COMMON_START_NET("YFECCB555_D0AE_380B_4091_049E66FBA039", "公共统计-启动-网络状态"),//网络状态
    COMMON_START_LOCAL_COUNT("NA568C921_2A2E_A98D_5008_C1EB4E130C76","公共统计-启动-画作数量上报"),//画作数量上报


    //页面
    COMMON_TAB_CLICK("QD5BD0603_BB3B_212F_F10E_0CE911225085", "公共统计-页面-切换页面"),//切换页面
    /**
     * Page events cover tab and category switches, artwork clicks and their results, and the empty
     * "my artworks" button.
     */
    COMMON_CLASSIFY_TAB_CLICK("U2B285460_0563_AB09_DEB5_8010C818D71B", "公共统计-页面-点击分类"),//点击分类
    COMMON_ITEM_CLICK("W811B2A24_9A68_B98A_7152_7F8D2AAFF064", "公共统计-页面-点击画作"),//点击画作
    COMMON_ITEM_CLICK_RESULT("Y7F34CBE0_79E3_5232_C0B6_A6BA29B4DC93", "公共统计-页面-点击画作结果"),//点击画作结果
    COMMON_GO_CLICK("V6B858DC0_71C6_A800_5025_5A186236D263", "公共统计-页面-我的无画作按钮"),//我的无画作按钮
    COMMON_ENTER_PAINTS("E354A7F47_D349_6B23_FE92_7D5265F7DD07", "公共统计-页面-进入画册"),//进入画册
    /**
     * Artwork-editing events follow, covering album clicks, completion, background music, colour
     * picking and filling, toolbar use, zoom and exit.
     */
    COMMON_DRAW_CLICK("BE7562C19_CF01_D941_2E55_6156035B03EA", "公共统计-画册-画册页面点击"),//画册页面点击
    COMMON_DRAW_COMPLETE("J4679C8A7_160F_7363_CABF_EC358E5CF321", "公共统计-画作-画作完成"),//画作完成
    COMMON_DRAW_COMPLETE_PAGE_BTN_CLICK("W7DE45EDF_EEF9_F220_B8EE_084B756D678A", "公共统计-画作-画作完成页面点击"),//画作完成页面点击
    COMMON_DRAW_BGM_BUTTON_CLICK("V4EAC0A5C_4998_94C7_AD3F_8D0C0A71435B", "公共统计-画作-音乐按钮"),//音乐按钮
    COMMON_DRAW_BGM_LIST_CLOSE("H99E1A50C_22DF_C78D_69F6_95EAA4E34D35", "公共统计-画作-播放列表关闭"),//播放列表关闭
    COMMON_DRAW_BGM_PLAY_END("H772CE264_6EAA_2B4B_5201_8D4E2B318A0D", "公共统计-画作-BGM播放次数"),//BGM播放次数
    COMMON_EDIT_PAGE_COLOR_CLICK("HEC27D8B1_42BD_9B33_7C48_1A023E5BCA38", "公共统计-画作-选择颜色"),//选择颜色
    COMMON_EDIT_PAGE_COLOR_FILL_CLICK("MCE50DD29_85FC_EEBE_034E_E3D2626204C5", "公共统计-画作-填色"),//填色
    COMMON_EDIT_PAGE_BTN_CLICK("LE73B7441_F887_6F30_6A43_0A847A4E0F25", "公共统计-画作-使用右上角功能"),//使用右上角功能
    COMMON_EDIT_PAGE_BIG_CLICK("R13DE9EE4_925A_6C76_15C5_123A937EAF19", "公共统计-画作-放大功能"),//放大功能
    COMMON_EDIT_PAGE_EXIT("Z429FABA6_DE0F_DB4A_1E7D_AF124EFCAC4B", "公共统计-画作-画作退出"),//画作退出

    //新手引导
    COMMON_NET_GUIDE_RESULT("FDC240AB2_3EBA_1BBB_8653_AC7F55A0F91F", "公共统计-新手引导-引导结果"),//引导结果
    /**
     * The guide result is listed before its show event, so declaration order does not follow the
     * order in which they occur.
     */
    COMMON_NET_GUIDE_SHOW("ECC3C1E4B_FD65_437F_ADB3_B56463D29940", "公共统计-新手引导-引导展示"),//引导展示
    //评价弹窗
    COMMON_RATE_SHOW("ICAC9DA31_17D7_4547_857A_7EE9B4781B0C", "公共统计-评价弹窗-弹窗展示"),//弹窗展示
    COMMON_RATE_FINISH("L2CDCB745_52AA_0A5E_612E_89833111F32F", "公共统计-评价弹窗-弹窗完成评价"),//弹窗完成评价

    //主题
    THEME_DOWNLOAD_START("EC5F39B11_074B_414E_96B7_F69271FA7227", "主题-下载-开始下载"),//开始下载主题
    /**
     * Success and failure are separate constants, not one result event carrying a parameter.
     */
    THEME_DOWNLOAD_SUCCESS("ECC05061B_C07B_4593_AA35_BF4DD9AD4896", "主题-下载-下载完成"),//下载主题结果
    THEME_DOWNLOAD_FAIL("EE1621BB1_01B6_4D4F_B7B2_4DE6A4FF8BC1", "主题-下载-下载失败"),//下载主题结果


    //贴纸
    STICKER_PAGE_ENTER("W752182F5_A96E_5417_D342_E7FEBDBA7775", "公共统计-画作-进入贴纸环节"),//进入贴纸环节
    /**
     * Sticker and frame events are named under the artwork section, not a sticker section of their
     * own.
     */
    STICKER_ITEM_SELECTED("M02235CF1_D3CF_9F66_A18A_5D1039AC346A", "公共统计-画作-选择贴纸"),//选择贴纸
    STICKER_ITEM_REMOVE("OD049B366_09A3_A079_2A46_55A128C0FF4D", "公共统计-画作-删除贴纸"),//删除贴纸
    STICKER_FRAMES_SELECT("B14C4D83D_C2B0_1D54_88E3_5FEE3AE32E59", "公共统计-画作-选择画框"),//选择画框


    //设置页
    COMMON_SETTING_SWITCH_CLICK("V74B8D3FF_BAED_7B97_F2AB_C0B115DA1610", "公共统计-设置-调整开关"),//调整开关
    COMMON_SETTING_LINK_CLICK("KB833D852_C3DA_E254_0ED5_8A9A4F54C533", "公共统计-设置-点击底部入口"),//点击底部入口

    //推送
    COMMON_PUSH("J3E329B5A_C5FF_FE55_88DD_598752013760", "公共统计-推送-推送进入"),//推送进入


    /**
     * Page image loading and launch duration reports; the first counts previews that were not
     * loaded.
     */
    COMMON_PAGE_IMAGE_LOAD("U8608167F_1FE0_98EC_E48B_C1481BCC5F36", "公共统计-页面-未加载预览图"),
    COMMON_LAUNCH_TIME("IAA2138E7_5553_18E6_2FEA_B369B8CD33D8", "公共统计-启动-启动时长上报"),

    // 社区
    COMMUNITY_CREATION_CLICK("LA806CFF2_E11C_D7A3_1B38_E4F7763B934F","公共统计-社区-点击作品"),
    /**
     * Community events, mixed with the nickname and avatar events filed under the settings
     * section.
     */
    COMMUNITY_MESSAGE_CLICK("Y960FDEC6_6FB8_701A_2E8E_B7B2F810FCCB","公共统计-社区-通知中心点击"),
    COMMUNITY_DETAIL_CLICK("D91DCA67D_B8E7_E1D5_E336_C06B92E4E3E5","公共统计-社区-作品详情页点击"),
    COMMON_SET_NICKNAME("W6434AB30_8549_F3F5_AFC2_3A3CCAD376A2","公共统计-设置-修改昵称"),
    COMMON_SET_AVATAR("F63B4790E_184D_0F3D_C39D_A0D7C4384DCD","公共统计-设置-修改头像"),
    COMMUNITY_PUBLISHED_CLICK("J8734F313_FEC9_1192_C034_D4F9E5EFE8DF","公共统计-社区-我的发布点击"),

    /**
     * The lone semicolon closes the constant list, so a new constant can be added above it with a
     * trailing comma without editing the previous entry.
     */
    ;

    /**
     * Both fields are final and set only in the constructor, so each constant keeps its code and
     * name for the life of the process.
     */
    private final String eventCode;
    private final String eventName;

    /**
     * Enum constructors are implicitly private and run only for the constants declared above.
     */
    AiolosEvent(String eventCode, String eventName) {
        this.eventCode = eventCode;
        this.eventName = eventName;
    }

    public String getEventCode() {
        return eventCode;
    }

    public String getEventName() {
        return eventName;
    }

    /**
     * Replaces the default constant-name output, so string concatenation and logging show the code
     * and name; name() still returns the constant identifier.
     */
    @Override
    public String toString() {
        return "AiolosEvent{" +
                "eventCode='" + eventCode + '\'' +
                ", eventName='" + eventName + '\'' +
                '}';
    }
}

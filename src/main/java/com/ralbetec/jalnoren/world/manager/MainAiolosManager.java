/*
 * Holds the string event ids for main-screen tracking as static constants, grouped by feature,
 * with no logic.
 */
package com.ralbetec.jalnoren.world.manager;

/**
 * @describe 主界面埋点管理
 */
public class MainAiolosManager {

    /**
     * 兑换码发放中猫头鹰被点击
     */
    public static String CAT_OPEN_RESULT = "EBB783D77_C990_48C6_A7E6_78CC5B8228D2";

    /**
     * 外投视频游戏打开 游戏result
     */
    public static String GAME_OPEN_RESULT = "U0C565CE0_BBD7_A5CA_A29B_DC49A7681399";

    /**
     * 过期弹窗 - 展示
     **/
    public static String GP_SUBS_EXPIRE_SHOW = "S87389725_A961_6EC5_23F7_B50E725968ED";

    /**
     * 过期弹窗 - 点击Renew
     **/
    public static String GP_SUBS_EXPIRE_CLICK = "G16689426_EEEB_3464_A624_E89E608C8665";

    /**
     * Event id for switching the language; like the five-star rating ids below it, this one is
     * final.
     */
    public final static String SWITCH_THE_LANGUAGE = "E9A7980FD_EF69_4E0F_A210_942737F43BE7";

    /**********************************五星好评********************************************/
    /**
     * 五星好评窗口展示
     */
    public final static String RATE_VIEW_EXPLORE = "bb897ba6-9af7-4f21-bf7f-cdffb85aabad";
    /**
     * 五星好评窗口点击关闭
     */
    public final static String RATE_VIEW_CLICK_CLOSE = "0f48a08b-7eca-45cc-b622-3aa6bdfdc48d";
    /**
     * 五星好评窗口点击确定
     */
    public final static String RATE_VIEW_CLICK = "1d203c79-c302-4d8a-b033-1fcfd7ace114";
    /**
     * 建议窗口展示
     */
    public final static String RATE_ADVICE_VIEW_EXPLORE = "984ff400-74b2-4aa5-92fa-2f4b94ad5bac";
    /**
     * 建议窗口点击提交
     */
    public final static String RATE_ADVICE_CLICK_SUBMIT = "52729848-fb12-4fc7-a7c9-d34808a704e9";
    /**
     * 建议窗口点击关闭
     */
    public final static String RATE_ADVICE_CLICK_CLOSE = "3a7dfac9-0ef7-4819-8440-ffb041f6432e";
}

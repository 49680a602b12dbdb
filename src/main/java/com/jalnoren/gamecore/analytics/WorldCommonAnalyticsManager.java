/*
 * Holds the analytics event keys for games and two static helpers that report through
 * AiolosSingleThread.recordEvent. Each report sends an event key, a content label and the source
 * string the caller supplies. recordPackageClick builds the label from the item's type, and
 * recordGameStart passes the game name unchanged. Ten of the twelve keys are public non-final
 * statics, so code that reassigns one before a call changes which event gets recorded.
 */
package com.jalnoren.gamecore.analytics;

import com.jalnoren.analytics.aiolos.AiolosSingleThread;
import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.bean.GameAndVideoBean;

/**
 * 功能：游戏通用埋点
 */
public class WorldCommonAnalyticsManager {

    /**
     * Final and readable, unlike most keys here, so it cannot be reassigned at run time.
     */
    public static final String GAMEPACKAGE_DURATION = "game_duration";

    /**
     * 主界下插屏弹出的地方
     */
    public static String INTERSTITIAL_FROM = "9dd418cf-f7c1-45c9-8575-95b3dbec04cd";

    /**
     * 游戏进入
     */
    public static String GAMEPACKAGE_GAME_ENTER = "96B8D082-0017-CBB4-82B6-1ADB8DD76DD2";

    /**
     * 游戏启动弹窗 点击
     */
    public static String MAIN_ACTIVITY_DIALOG_CLICK = "EC07C9E9A_1BDC_42C8_B466_B33BDB1BD01B";


    /**
     * Key reported by recordGameStart; being non-final, any reassignment affects every later start
     * report.
     */
    public static String GAME_START_TYPE = "I998E02BB_A268_E7B4_5127_7C94F433EB54";

    /**
     * SD卡可用大小
     */
    public static String SDCARD_AVAILABLE_SIZE = "M32D62DBD_6A47_45B6_9732_E00FC4C257AC";

    /**
     * 子包开始下载失败
     */
    public static String GAMEPACKAGE_DOWNLOAD_START_FAILED = "子包-子包下载-开始下载失败";

    /**
     * 游戏总退出
     */
    public static String GAMEPACKAGE_GAME_EXIT = "C2923E808_FA6B_7D89_4C1D_8E79E2F4BE0E";

    /**
     * 游戏点击logo
     */
    public static final String GAMEPACKAGE_LOGO_CLICK = "d351ab74-24d9-4c4a-b0e2-3cf9c6c1b394";


    /**
     * 游戏完成
     */
    public static String GAMEPACKAGE_GAME_COMPLETED = "0811169E-25DC-6237-0A49-C6F7BEB4DEBF";


    /**
     * 游戏总时间
     */
    public static String GAMEPACKAGE_GAME_TIME_TOTAL = "2DC0AAC0-CAFF-A39A-B628-47F66BE922AF";


    /**
     * 主界面下 游戏弹窗 展示
     */
    public static String MAIN_ACTIVITY_DIALOG_SHOW = "EF1F119AB_75F9_4F6D_BF30_A42E4BF8B02D";

    /**
     * 记录点击事件
     */
    public static void recordPackageClick(BaseGameInfo baseGameInfo, String from) {
        // Every branch records the same logo-click key, and only the label differs. A VIDEO item
        // whose bean id is 12 is labelled "视频_12", and a VIDEO_ALBUM item gets the "视频专辑_" prefix
        // instead. A video or album item with a null bean does not stop here; it falls through to
        // the last branch and is labelled with its ident. baseGameInfo itself must not be null.
        if (baseGameInfo.getType() == BaseGameInfo.GameType.VIDEO && baseGameInfo.getGameAndVideoBean() != null) {
            AiolosSingleThread.recordEvent(GAMEPACKAGE_LOGO_CLICK,
                    "视频_" + baseGameInfo.getGameAndVideoBean().id, from);
        } else if (baseGameInfo.getType() == BaseGameInfo.GameType.VIDEO_ALBUM && baseGameInfo.getGameAndVideoBean() != null) {
            AiolosSingleThread.recordEvent(GAMEPACKAGE_LOGO_CLICK,
                    "视频专辑_" + baseGameInfo.getGameAndVideoBean().id, from);
        } else if (baseGameInfo.getType() == BaseGameInfo.GameType.APP) {
            // APP items use the bean id with no prefix. Unlike the video types, a null bean here
            // records nothing at all.
            GameAndVideoBean gameAndVideoBean = baseGameInfo.getGameAndVideoBean();
            if (gameAndVideoBean != null) {
                AiolosSingleThread.recordEvent(GAMEPACKAGE_LOGO_CLICK,
                        gameAndVideoBean.getId(), from);
            }
        } else {
            // Reached by every other type and by video or album items that lack a bean.
            AiolosSingleThread.recordEvent(GAMEPACKAGE_LOGO_CLICK,
                    baseGameInfo.getIdent(), from);
        }
    }

    /**
     * 记录进入游戏事件
     */
    public static void recordGameStart(String gameName, String from) {
        // The game name goes in as the label without any change.
        AiolosSingleThread.recordEvent(GAME_START_TYPE, gameName, from);
    }
}
